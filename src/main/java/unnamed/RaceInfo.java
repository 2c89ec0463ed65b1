/*
 * Parses a JSON string into a Race and an attach string. parse reads the optional race object
 * through RaceParser and the attach field, and createParser wraps parse as a ModelParser. Missing
 * keys keep the defaults of a new Race and an empty attach string, while malformed JSON throws
 * JSONException.
 */
package unnamed;

import com.kuaishou.android.live.model.Race;

import org.json.JSONException;
import org.json.JSONObject;

public class RaceInfo {
    public Race mRace = new Race();
    public String mAttach = "";

    public static ModelParser<RaceInfo> createParser() {
        return new ModelParser<RaceInfo>() {
            public RaceInfo fromJson(String json) throws JSONException {
                return parse(json);
            }
        };
    }

    public static RaceInfo parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        RaceInfo raceInfo = new RaceInfo();
        JSONObject raceJson = object.optJSONObject("race");
        if (raceJson != null) {
            raceInfo.mRace = RaceParser.parse(raceJson);
        }
        raceInfo.mAttach = object.optString("attach");
        return raceInfo;
    }

    @Override
    public String toString() {
        return "KSLiveRaceInfo{mRace=" + mRace + ", mAttach='" + mAttach + '\'' + '}';
    }
}
