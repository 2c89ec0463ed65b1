package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread, on one shared worker.
 */
public class ThreadUtil {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void run(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Like run, but an exception thrown by the task is logged instead of ending the worker.
     */
    public static void runSafely(Runnable task) {
        WORKER.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                LogUtil.error("ThreadUtil", "task failed", e);
            }
        });
    }
}
