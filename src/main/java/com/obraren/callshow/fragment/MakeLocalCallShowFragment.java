/*
 * Entry page for making a call show. One action picks a local video, another opens a web page for
 * making one online, and the back icon finishes the activity. Each of these actions is also
 * reported to analytics.
 */
package com.obraren.callshow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.view.CommonActionBar;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.EnvUtil;

/**
 * 制作本地视频
 */
public class MakeLocalCallShowFragment extends BaseFragment {

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_make_local_callshow;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        AnalyticsTracker.trackAppViewScreen("来电秀选择页","");
    }

    private void initView() {
        setupActionBar();
    }

    private void setupActionBar() {
        mActionBar.setTitle("自制来电秀");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    /**
     * Both the upload button and the upload group route here. The activity, not the fragment,
     * starts the picker, so the result with request code 1 reaches the activity's
     * onActivityResult.
     */
    @OnClick({R.id.btn_upload_video, R.id.group_upload})
    public void onUploadClick(View view) {
        // 选择视频
        getActivity().startActivityForResult(new Intent(getActivity(), VideoSelectActivity.class),
                1);
        AnalyticsTracker.trackClick("来电秀选择页","选择视频","");
    }

    @OnClick(R.id.iv_to_make)
    public void onToMakeClick(View iv) {
        String url;
        // Picks the test or production host, then appends the same path and query to either.
        if (EnvUtil.isTestEnv()) {
            url = "http://test.showcase.example";
        } else {
            url = "http://showcase.example";
        }
        url += "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0";
        ActivityLauncher.openUrl(getActivity(),
                url,
                true,
                true,
                Color.parseColor("#1C0F2D"));
        AnalyticsTracker.trackClick("来电秀选择页","去体验","");
    }

    /**
     * Only the back icon acts. Every click is still reported to the analytics helper.
     */
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                AnalyticsTracker.trackClick("来电秀选择页","返回","");
                break;
            case R.id.btn_action_right:
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
