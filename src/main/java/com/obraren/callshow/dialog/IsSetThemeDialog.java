/*
 * Asks the user to confirm setting a theme, reports the choice through ThemeSetCallback, then
 * dismisses. The callback is held in a static field, so each newInstance call replaces it for all
 * instances, and it stays referenced after the dialog closes.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

public class IsSetThemeDialog extends BaseDialog {

    /**
     * Shared by every instance. A dialog built without newInstance uses whatever callback was set
     * last.
     */
    public static ThemeSetCallback callback;

    public IsSetThemeDialog() {
    }

    public static IsSetThemeDialog newInstance(FragmentActivity activity, ThemeSetCallback callback) {
        IsSetThemeDialog.callback = callback;
        return new IsSetThemeDialog(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window is created, so the full-screen
        // style takes effect.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_is_set_theme;
    }

    @Override
    public void initViews(View rootView) {
        registerClick(R.id.btn_sure);
        registerClick(R.id.btn_cancel);
    }

    @Override
    public void onViewClicked(int viewId) {
        // Both buttons notify first and then dismiss. A null callback only skips the notification.
        switch (viewId) {
            case R.id.btn_sure:
                if (IsSetThemeDialog.callback != null) {
                    IsSetThemeDialog.callback.onSuccess();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
        }
    }

    public IsSetThemeDialog(FragmentActivity activity) {
        super(activity);
    }

    public interface ThemeSetCallback {
        void onSuccess();

        void onCancel();
    }
}
