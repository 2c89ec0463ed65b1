package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread, on one shared worker, and guarded runs of callbacks.
 */
public class ThreadUtil {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void run(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Runs the task at once on the calling thread; an exception it throws is logged instead of
     * reaching the caller.
     */
    public static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            LogUtil.error("ThreadUtil", "task failed", e);
        }
    }
}
