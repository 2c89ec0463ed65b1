package unnamed;

import java.util.Locale;

/**
 * Durations as shown on video thumbnails.
 */
public class TimeUtils {

    /** Seconds as "mm:ss", e.g. 95 gives "01:35". */
    public static String formatDuration(long seconds) {
        // Minutes are not capped at 59: 3700 gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
