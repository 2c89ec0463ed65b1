/*
 * Posts one delayed Runnable on the main looper, using the trigger's delay. When it runs, the
 * timer marks itself not running and calls triggerInstall.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits the trigger's delay, then has it install. It counts as finished while not counting down.
 */
public class CountdownTimer {

    private final BaseTrigger trigger;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so that removeCallbacks receives the same instance that was posted.
     */
    private final Runnable finish = this::onFinish;
    private boolean running;

    public CountdownTimer(BaseTrigger trigger) {
        this.trigger = trigger;
    }

    public void start() {
        // Restarting drops the pending post first, so each start leads to at most one install.
        handler.removeCallbacks(finish);
        running = true;
        handler.postDelayed(finish, trigger.getDelayMillis());
    }

    public void cancel() {
        handler.removeCallbacks(finish);
        running = false;
    }

    public boolean isFinished() {
        return !running;
    }

    private void onFinish() {
        // Cleared before installing, so isFinished already returns true while triggerInstall runs.
        running = false;
        trigger.triggerInstall();
    }
}
