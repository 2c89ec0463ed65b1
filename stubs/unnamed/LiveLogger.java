// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// logs an event with its key/value pairs.
package unnamed;

import android.util.Log;

import java.util.Arrays;

public final class LiveLogger {

    public static void log(String tag, String event, Object... keyValues) {
        Log.d(tag, event + " " + Arrays.toString(keyValues));
    }
}
