/*
 * Handles the answer to the permission request made when the selection sheet is confirmed. On
 * grant it copies the sheet's type and ring choices into the fragment, then sets the theme, or
 * first asks for storage with request code 100; denial does nothing.
 */
package com.obraren.callshow.fragment;

import com.obraren.callshow.R;

import unnamed.AnalyticsTracker;
import unnamed.AppInitializer;
import unnamed.PermissionFixManager;
import unnamed.PermissionResult;
import unnamed.PermissionUtils;

public class ThemeSetDialogCallback implements AppInitializer.PermissionResultListener {

    public final ThemeSetDialogClickListener listener;

    public ThemeSetDialogCallback(ThemeSetDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGrantedResult(PermissionResult result) {
        // 设置来电秀
        boolean setRing = listener.group.getCheckedRadioButtonId() == R.id.radio_ring_theme;
        RecommendShowFragment.setDefaultContactType(listener.fragment, listener.group1.getCheckedRadioButtonId() == R.id.radio_type_default);
        RecommendShowFragment.setRingFromVideo(listener.fragment, setRing);
        if (PermissionUtils.hasStoragePermission()) {
            AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置来电秀");
            RecommendShowFragment.triggerApplyThemeSetting(listener.fragment, setRing);
        } else {
            PermissionFixManager.getInstance().requestStoragePermission(listener.fragment, 100);
        }
    }

    @Override
    public void onDeniedResult(PermissionResult result) {
    }

}
