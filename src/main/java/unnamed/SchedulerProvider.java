package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's streams use: io for disk and network, the main thread by default.
 */
public class SchedulerProvider {

    /**
     * Built once; its tasks are posted through MainThreadHandler.post.
     */
    private static final Scheduler MAIN = Schedulers.from(MainThreadHandler::post);

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler defaultScheduler() {
        return MAIN;
    }
}
