package unnamed;

import android.os.CountDownTimer;

/**
 * A once-a-second count-down that reports the time left as days, hours, minutes and seconds.
 * Starting again cancels the running one.
 */
public class CountDownHelper {

    public interface Callback {
        void onTick(int days, int hours, int minutes, int seconds);

        void onFinish();
    }

    private CountDownTimer timer;

    public void start(long millis, Callback callback) {
        // Cancelling first keeps two timers from ticking into one callback.
        cancel();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 1500 ms left shows 2 s. Example: 90061 s gives 1
                // day, 1 h, 1 min, 1 s.
                long left = (millisUntilFinished + 999) / 1000;
                callback.onTick((int) (left / 86400), (int) (left % 86400 / 3600), (int) (left % 3600 / 60), (int) (left % 60));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
