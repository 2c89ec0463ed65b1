package unnamed;

/**
 * Tag-less log helper; lines go under the "callshow" tag.
 */
public class Logger {

    private static final String TAG = "callshow";

    public static void log(String msg) {
        LogUtil.log(TAG, msg);
    }

    public static void debug(String msg) {
        LogUtil.debug(TAG, msg);
    }

    public static void error(String msg) {
        // No throwable is passed, so only the message is logged.
        LogUtil.error(TAG, msg, null);
    }
}
