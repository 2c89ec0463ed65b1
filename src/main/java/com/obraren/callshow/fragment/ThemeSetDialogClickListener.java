/*
 * Click handler for the theme selection sheet, holding the fragment, its ring radio group (group)
 * and type group (group1). Close dismisses the sheet and clears the fragment's cached reference;
 * either confirm button starts the permission request answered by ThemeSetDialogCallback and then
 * dismisses the same way.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;

import unnamed.AnalyticsTracker;
import unnamed.AppInitializer;

public class ThemeSetDialogClickListener implements View.OnClickListener {

    public final RecommendShowFragment fragment;
    public final RadioGroup group;
    public final RadioGroup group1;

    public ThemeSetDialogClickListener(RecommendShowFragment fragment, RadioGroup group, RadioGroup group1) {
        this.fragment = fragment;
        this.group = group;
        this.group1 = group1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                AnalyticsTracker.trackDialogClick("首页-推荐", 13, "关闭");
                RecommendShowFragment.getThemeSelectDialog(fragment).dismiss();
                // Clearing the cache makes showThemeSelectDialog build a fresh sheet next time.
                RecommendShowFragment.setThemeSelectDialog(fragment, (BottomSheetDialog) null);
                break;
            case R.id.btn_sure_guide:
            case R.id.btn_sure:
                AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置来电秀");
                // The request is made before dismissal; the callback reads the radio groups later,
                // after the sheet is gone, through this listener.
                AppInitializer.requestPermissionsWithCallback((AppCompatActivity) fragment.getActivity(), "推荐页", new ThemeSetDialogCallback(this));
                RecommendShowFragment.getThemeSelectDialog(fragment).dismiss();
                RecommendShowFragment.setThemeSelectDialog(fragment, (BottomSheetDialog) null);
                break;
            default:
                break;
        }
        // Every click, handled or not, is reported to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
