package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

/**
 * A pop-up window tied to the activity it shows over; it is only dismissed while that activity is
 * alive.
 */
public class BasePopup extends PopupWindow {

    private Activity activity;

    public BasePopup(Context context) {
        super(context);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void dismissPopup() {
        // Dismissing over a destroyed activity is skipped. With no activity attached, a showing
        // popup is always dismissed.
        if (isShowing() && (activity == null || !activity.isDestroyed())) {
            dismiss();
        }
    }
}
