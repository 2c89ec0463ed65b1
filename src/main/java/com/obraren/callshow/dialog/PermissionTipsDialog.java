package com.obraren.callshow.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that storage permission is missing; the call show can still be set, with what is
 * already downloaded. DEFAULT_FLAG is how many free previews come before the set-show ad.
 */
public class PermissionTipsDialog {
    public static final int DEFAULT_FLAG = 3;

    /**
     * onContinue runs only for the positive button. The negative button has no listener and only
     * closes the dialog.
     */
    public static void show(Activity activity, Runnable onContinue) {
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("未开启存储权限，来电秀视频可能无法保存，是否继续设置？")
                .setPositiveButton("继续设置", (dialog, which) -> onContinue.run())
                .setNegativeButton("取消", null)
                .show();
    }
}
