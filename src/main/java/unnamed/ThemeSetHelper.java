package unnamed;

import android.content.Context;

/**
 * Counts how often the theme-set success screen has been shown.
 */
public class ThemeSetHelper {

    public static void recordShown(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("theme_set", Context.MODE_PRIVATE);
        // Count and time are written in one apply. A missing count starts at 0.
        prefs.edit().putInt("success_shown", prefs.getInt("success_shown", 0) + 1).putLong("success_shown_time", System.currentTimeMillis()).apply();
    }
}
