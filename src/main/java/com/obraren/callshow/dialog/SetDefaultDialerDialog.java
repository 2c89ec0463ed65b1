package com.obraren.callshow.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import unnamed.CallShowPermission;

/**
 * Asks the user to make the app the default dialer, which the call show needs to appear on
 * incoming calls.
 */
public class SetDefaultDialerDialog {

    public static void show(Activity activity) {
        // Nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("设为默认拨号应用")
                .setMessage("来电秀需要设为默认拨号应用后才能在来电时显示")
                .setPositiveButton("去设置", (dialog, which) -> CallShowPermission.requestPermission(activity, granted -> {
                }))
                .setNegativeButton("取消", null)
                .show();
    }
}
