/*
 * Shows a confirmation screen after a theme is applied. start launches it from any activity, and
 * initData records through ThemeSetHelper that it was shown and wires the close icon to finish it.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;

import unnamed.ThemeSetHelper;

public class ThemeSetSucccessActivity extends BaseActivity {



    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ThemeSetSucccessActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ThemeSetHelper.recordShown(this);
        // Tracking runs after finish(), which only schedules the close, so the click is still
        // recorded.
        findViewById(R.id.close_iv).setOnClickListener(v ->{
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * 获取布局的id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_set_succcess;
    }

}
