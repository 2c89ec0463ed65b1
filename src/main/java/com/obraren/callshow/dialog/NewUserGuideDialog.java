/*
 * Shows the new-user guide as a full-screen dialog with a close button and a tappable image that
 * launches another screen through ActivityLauncher. The application-wide new-user-dialog flag is
 * cleared whenever the dialog goes away, and each dismissal also posts two event-bus events.
 */
package com.obraren.callshow.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.EventBusUtil;

public class NewUserGuideDialog extends BaseDialog {

    public ImageView iv_image;

    public NewUserGuideDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_guide;
    }

    @Override
    public void initViews(View rootView) {
        // Kept as a field because its context is used to launch the next screen when the image is
        // tapped.
        iv_image = rootView.findViewById(R.id.iv_image);
        registerClick(R.id.iv_close);
        registerClick(R.id.iv_image);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.iv_close:
                AnalyticsTracker.trackDialogClick("新人弹窗", 5, "关闭");
                dismiss();
                break;
            case R.id.iv_image:
                // The launch uses the image view's context. The flag is cleared here and again in
                // onDismiss, with the same result.
                ActivityLauncher.launch(4, iv_image.getContext());
                AnalyticsTracker.trackDialogClick("新人弹窗", 5, "领红包");
                dismiss();
                CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog window is created.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    /**
     * Runs on every dismissal. Receivers must match the hashCode of the same key string, not the
     * string itself. Event 14 lets the home list offer the prompts it held back meanwhile.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(false);
        EventBusUtil.post("key_TopicListGuidelines".hashCode());
        EventBusUtil.post(14);
    }

    public NewUserGuideDialog(FragmentActivity activity) {
        super(activity);
    }
}
