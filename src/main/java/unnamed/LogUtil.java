package unnamed;

import android.util.Log;

/**
 * App log helper: debug and info lines go to logcat only in test builds, errors always.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (EnvUtil.isTestEnv()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (EnvUtil.isTestEnv()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        // Errors skip the test-build check; Log.e accepts a null throwable.
        Log.e(tag, msg, e);
    }
}
