/*
 * Non-cancelable confirmation for clearing the call show, reporting the choice through a
 * `ClearCallback` set by `show`. The positive and negative buttons call the matching callback,
 * track the click and then dismiss. The close button only tracks and dismisses. The `onDismiss`
 * override then calls the callback's `onDismiss` on every dismissal.
 */
package com.obraren.callshow.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.AnalyticsTracker;

public class ClearCallShowDialog extends BaseDialog {

    public interface ClearCallback {

        void onPositive();

        void onNegative();

        void onDismiss();
    }

    /**
     * May be null; every use is guarded.
     */
    public ClearCallback callback;

    public ClearCallShowDialog() {
    }

    public ClearCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, ClearCallback callback) {
        ClearCallShowDialog dialog = new ClearCallShowDialog(activity);
        dialog.setCancelable(false);
        dialog.setCallback(callback);
        dialog.showDialog("clear_callshow");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clear_callshow;
    }

    @Override
    public void initView(View contentView) {
        setDialogStyle(0);
        registerClick(R.id.btn_positive);
        registerClick(R.id.btn_negative);
        registerClick(R.id.btn_close);

        // The dialog exposure is tracked each time the view is built.
        AnalyticsTracker.trackBuyProductDialog("视频详情页", 40);
    }

    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.btn_positive) {
            if (callback != null) {
                callback.onPositive();
            }
            AnalyticsTracker.trackDialogClick("视频详情页", 40, "是");
            dismiss();
        } else if (viewId == R.id.btn_negative) {
            if (callback != null) {
                callback.onNegative();
            }
            AnalyticsTracker.trackDialogClick("视频详情页", 40, "否");
            dismiss();
        } else if (viewId == R.id.btn_close) {
            AnalyticsTracker.trackDialogClick("视频详情页", 40, "关闭");
            dismiss();
        }
    }

    public void setCallback(ClearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the button's own callback, so on a positive or negative choice the callback
     * receives two calls.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
