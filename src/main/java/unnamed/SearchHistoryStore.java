/*
 * Keeps the ring search keywords as one JSON array string in preferences. getAll parses that
 * string into SearchHistory objects. save rewrites it with the new keyword first, followed by the
 * older ones minus any equal keyword. clear removes the key.
 */
package unnamed;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.base.bean.SearchHistory;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring search history: keywords, newest first, each once, kept in the "search_history"
 * preferences file.
 */
public class SearchHistoryStore {

    private static final String KEY_KEYWORDS = "keywords";

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("search_history", 0);
    }

    public static List<SearchHistory> getAll() {
        List<SearchHistory> histories = new ArrayList<>();
        try {
            // A missing key reads as an empty list, and unparsable text is logged and also gives
            // an empty list.
            JSONArray keywords = new JSONArray(prefs().getString(KEY_KEYWORDS, "[]"));
            for (int i = 0; i < keywords.length(); i++) {
                histories.add(new SearchHistory(keywords.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return histories;
    }

    public static void save(SearchHistory history) {
        // Example: with [a, b, c] stored, saving b writes [b, a, c]. No size limit is applied.
        JSONArray keywords = new JSONArray().put(history.getKeyword());
        for (SearchHistory old : getAll()) {
            if (!old.getKeyword().equals(history.getKeyword())) {
                keywords.put(old.getKeyword());
            }
        }
        prefs().edit().putString(KEY_KEYWORDS, keywords.toString()).apply();
    }

    public static void clear() {
        prefs().edit().remove(KEY_KEYWORDS).apply();
    }
}
