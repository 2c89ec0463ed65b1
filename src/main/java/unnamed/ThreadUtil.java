package unnamed;

/**
 * Guarded runs of callbacks.
 */
public class ThreadUtil {

    /**
     * Runs the task at once on the calling thread; an exception it throws is logged instead of
     * reaching the caller.
     */
    public static void runSafely(Runnable task) {
        // Only Exception is caught; an Error still reaches the caller.
        try {
            task.run();
        } catch (Exception e) {
            LogUtil.error("ThreadUtil", "task failed", e);
        }
    }
}
