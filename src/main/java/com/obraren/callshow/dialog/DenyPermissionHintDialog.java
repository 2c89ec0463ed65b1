/*
 * Prompts the user to grant the permissions that are still denied, listing their names, and calls
 * PermissionHelper.requestPermission when the open button is tapped. Tapping open also starts a
 * static, self-rescheduling toast loop and marks the dialog as returned from settings.
 * onActivityResult sets the same mark. Each onResume posts returnCheckRunnable 100 ms later and
 * onPause removes it. When the mark is set, that check stops the toast loop, dismisses the dialog
 * and runs closeCallback. The suppressToast flag is static, so every instance and showDenyToast
 * share it.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PermissionDialogListAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.view.DenyPermissionToastView;

import unnamed.AppInitializer;
import unnamed.AnalyticsTracker;
import unnamed.LogUtil;
import unnamed.MainThreadHandler;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;
import unnamed.NavigationBarUtils;
import unnamed.ViewUtils;

public class DenyPermissionHintDialog extends BaseDialog {

    public static final String TAG = DenyPermissionHintDialog.class.getSimpleName();

    public int requestCode = 100;


    public RecyclerView permissionList;
    public PermissionDialogListAdapter permissionAdapter;

    /**
     * Set by the open click and by onActivityResult, and read by returnCheckRunnable. It is
     * cleared there only when a close callback exists, so without one it stays true.
     */
    public boolean returnedFromSettings = false;

    public Runnable returnCheckRunnable; //从系统设置页面回来的延时检查

    // 为 true 时停止循环显示提示
    public static boolean suppressToast;

    public Runnable closeCallback;

    /**
     * Leaves closeCallback null. show() builds the dialog through the activity constructor
     * instead.
     */
    public DenyPermissionHintDialog() {
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_deny_permission_hint;
    }

    @Override
    public void initViews(View rootView) {

        registerClick(R.id.close_iv);
        registerClick(R.id.open);

        // Rebuilt each time the views are initialised. onResume posts it and onPause removes it,
        // so a pending check does not fire after the dialog is paused.
        returnCheckRunnable = new Runnable() {
            @Override
            public void run() {
                if (isReturnedFromSettings(DenyPermissionHintDialog.this)) {
                    suppressToast();
                    dismiss();
                    if (getCloseCallback(DenyPermissionHintDialog.this) != null) {
                        getCloseCallback(DenyPermissionHintDialog.this).run();
                        setReturnedFromSettings(DenyPermissionHintDialog.this, false);
                    }
                }
            }
        };

    }

    public static boolean isReturnedFromSettings(DenyPermissionHintDialog dialog) {
        return dialog.returnedFromSettings;
    }

    public static Runnable getCloseCallback(DenyPermissionHintDialog dialog) {
        return dialog.closeCallback;
    }

    /**
     * Returns the value it just stored, e.g. passing false stores false and returns false.
     */
    public static boolean setReturnedFromSettings(DenyPermissionHintDialog dialog, boolean returnedFromSettings) {
        dialog.returnedFromSettings = returnedFromSettings;
        return returnedFromSettings;
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.close_iv) {
            trackClick("关闭");
            dismiss();
        } else if (viewId == R.id.open) {
            trackClick("去开启");
            // The request comes before the toast loop starts and before the flag is set. On
            // return, the delayed check in onResume sees returnedFromSettings true and closes the
            // dialog.
            PermissionHelper.requestPermission(this, requestCode);

            DenyPermissionHintDialog.showDenyToast(getActivity());
            returnedFromSettings = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult");
        returnedFromSettings = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainThreadHandler.removeCallbacks(returnCheckRunnable);
        LogUtil.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        // The width is 310 dp converted to pixels, and -2 is the platform's WRAP_CONTENT value.
        setWindowSize(SizeUtils.dp2px(310), -2);

        super.onResume();
        LogUtil.log(TAG, "onResume");

        // The list is built only on the first resume, so the denied permission names are read
        // once. Later resumes keep the same adapter contents.
        if (permissionList == null) {
            permissionList = (RecyclerView) findViewById(R.id.permission_list_rv);
            permissionAdapter = new PermissionDialogListAdapter(getActivity(), AppInitializer.getDeniedPermissionNames(getActivity()));
            permissionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            permissionList.setAdapter(permissionAdapter);
        }

        // Posted on every resume, including the first. That first run does nothing unless
        // returnedFromSettings is already true.
        MainThreadHandler.postDelayed(returnCheckRunnable, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log(TAG, "onStop");
    }

    private void trackClick(String action) {
    }

    public static void suppressToast() {
        suppressToast = true;
    }

    public static boolean isToastSuppressed() {
        return suppressToast;
    }

    /**
     * Resets the static flag, so calling this again restarts looping even after an earlier
     * suppressToast(). The toast uses the application context, while its view is built from the
     * activity.
     */
    public static void showDenyToast(Activity activity) {
        suppressToast = false;

        final View denyView = new DenyPermissionToastView(activity);

        final Toast toast = new Toast(CallShowApplication.getContext());
        toast.setView(denyView);
        toast.setGravity(Gravity.TOP, 0, NavigationBarUtils.dp2px(activity, 140));
        toast.setDuration(Toast.LENGTH_LONG);
        // The first run comes after 1000 ms, then one every 5000 ms until isToastSuppressed() is
        // true. In this file only returnCheckRunnable calls suppressToast(). While the application
        // is in the foreground, the view goes to ViewUtils.removeView instead of being shown, so
        // the toast appears only while the app is not in front.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PermissionChecker.isForeground(CallShowApplication.getMyApplication())) {
                    ViewUtils.removeView(denyView);
                } else {
                    toast.show();
                }
                if (!DenyPermissionHintDialog.isToastSuppressed()) {
                    MainThreadHandler.postDelayed(this, 5000); //提示窗帧频率
                }
            }
        }, 1000);
    }

    /**
     * The dialog is non-cancelable, so back presses and outside taps do not close it. It closes
     * through close_iv or the return check.
     */
    public static void show(FragmentActivity activity, Runnable closeCallback) {
        DenyPermissionHintDialog dialog = new DenyPermissionHintDialog(activity);
        dialog.setCancelable(false);
        dialog.setCloseCallback(closeCallback);
        // 视频详情页数据统计
        AnalyticsTracker.trackBuyProductDialog("视频详情页", 15);
        dialog.showDialog("check_close_callshow");
    }

    public DenyPermissionHintDialog(FragmentActivity activity) {
        super(activity);
    }

}
