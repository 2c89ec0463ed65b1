/*
 * Full-screen, non-cancelable confirmation for turning the call show off. `show` stores the
 * caller's listener in a static field, and the confirm and cancel buttons call it before
 * dismissing. The layout is chosen from an application flag.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;

/**
 * 确认是否关闭来电秀
 */
public class CheckCloseCallShowDialog extends BaseDialog {

    public CheckCloseCallShowDialog() {}

    public CheckCloseCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    public interface CheckCloseListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * Static and shared by every instance: each `show` replaces it, and nothing clears it after
     * dismissal.
     */
    public static CheckCloseListener listener;

    public static void show(FragmentActivity activity, CheckCloseListener checkCloseListener) {
        listener = checkCloseListener;
        CheckCloseCallShowDialog dialog = new CheckCloseCallShowDialog(activity);
        dialog.setCancelable(false);
        dialog.showDialog("check_close_callshow");
    }

    @Override
    public int getLayoutId() {
        // Picks the alternate layout whenever the application's `isStoreCheckHide` flag is set.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            return R.layout.dialog_check_close_callshow_store;
        }
        return R.layout.dialog_check_close_callshow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void initView(View contentView) {
        registerClick(R.id.btn_cancel);
        registerClick(R.id.btn_sure);
    }

    @Override
    public void onViewClick(int viewId) {
        // The listener is called before `dismiss`, and a null listener just dismisses.
        if (viewId == R.id.btn_sure) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (viewId == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

}
