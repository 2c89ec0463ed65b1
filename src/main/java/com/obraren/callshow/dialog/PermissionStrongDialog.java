package com.obraren.callshow.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import unnamed.ActivityLauncher;
import unnamed.CallShowSettings;

/**
 * Strong permission prompt. Type 6 (setting a ring) asks for the system-settings write permission
 * and opens its settings page for request 1001, which the caller handles in onActivityResult;
 * the other types (after a call show 3, wallpaper 4 or ring 5 was set) lead to the fix tool.
 */
public class PermissionStrongDialog {

    public static final int TYPE_SET_RING = 6;
    public static final int REQUEST_WRITE_SETTINGS = 1001;

    public static void show(Fragment fragment, int type) {
        // Nothing is shown while the fragment has no activity.
        if (fragment.getActivity() != null) {
            show(fragment.getActivity(), fragment, type);
        }
    }

    public static void show(Activity activity, int type) {
        show(activity, null, type);
    }

    /**
     * When fragment is not null, it receives the settings result instead of the activity.
     */
    private static void show(Activity activity, Fragment fragment, int type) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the call returns
        // instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Stored before the dialog is built, so it is set whichever button the user picks.
        CallShowSettings.setStrongPermissionDialogShow(-1);
        boolean ring = type == TYPE_SET_RING;
        new AlertDialog.Builder(activity)
                .setTitle("权限提醒")
                .setMessage(ring ? "设置铃声需要开启【修改系统设置】权限，请前往开启"
                        : "还有权限未开启，来电秀可能无法正常显示，请前往修复")
                .setPositiveButton(ring ? "去开启" : "去修复", (dialog, which) -> {
                    dialog.dismiss();
                    if (!ring) {
                        ActivityLauncher.launchFixTool(activity);
                        return;
                    }
                    // The package: URI opens this app's own write-settings page.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    // Started through the fragment so that the fragment's onActivityResult
                    // receives request 1001.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                    } else {
                        activity.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
