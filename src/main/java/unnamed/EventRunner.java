/*
 * Wraps a started HandlerThread and a Handler on its looper. Posted tasks run one at a time, in
 * the order they were posted, off the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 带名字的后台线程，按顺序执行post的任务
 */
public class EventRunner {

    private final HandlerThread thread;
    private final Handler handler;

    private EventRunner(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static EventRunner create(String name) {
        return new EventRunner(name);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void quit() {
        // quitSafely lets the tasks already due finish; tasks posted after quitting do not run.
        thread.quitSafely();
    }
}
