package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper for the whole app.
 */
public class MainThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Removes only the given instance, and only tasks posted through this handler.
     */
    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }

    /**
     * Runs the task at once when already on the main thread, else posts it.
     */
    public static void runOnMain(Runnable task) {
        // Running inline keeps the caller's order. Posting would defer the task until after the
        // current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
