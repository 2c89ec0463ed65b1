package unnamed;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a repeat click within 500 ms.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime is immune to wall-clock changes. lastClickTime starts at 0, so the first
        // click passes.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= 500) {
            // Only accepted clicks move the window, so clicks every 300 ms pass every other one:
            // 0, 600, 1200.
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    /** Opens the activity from the view's screen. */
    public void openActivity(View view, Class<?> activityClass) {
        view.getContext().startActivity(new Intent(view.getContext(), activityClass));
    }
}
