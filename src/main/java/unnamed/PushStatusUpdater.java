/*
 * Reports the outcome of a push-switch change on the screen that made it, run as a Runnable. A
 * non-null result that is not a failure is tracked and toasted as success. Anything else sets the
 * switch back and shows a network hint.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.view.SettingItemSwitchView;

/**
 * 推送开关请求的结果（主线程执行）：成功提示并统计，失败把开关拨回原状态
 */
public class PushStatusUpdater implements Runnable {

    private final Activity activity;
    private final BaseModel result;
    private final boolean checked;

    public PushStatusUpdater(Activity activity, Optional<? extends BaseModel> result, boolean checked) {
        this.activity = activity;
        // Stored unwrapped; run treats a null result as a failure.
        this.result = result.orElse(null);
        this.checked = checked;
    }

    @Override
    public void run() {
        // A finishing or destroyed screen gets no toast and no view change.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (result != null && !result.isFailure()) {
            AnalyticsTracker.trackPushSwitch(checked);
            Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
        } else {
            SettingItemSwitchView item = activity.findViewById(R.id.item_call_push);
            if (item != null) {
                // checked is the state the user asked for, so on failure the switch returns to its
                // opposite.
                item.setChecked(!checked);
            }
            Toast.makeText(activity, "设置失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
