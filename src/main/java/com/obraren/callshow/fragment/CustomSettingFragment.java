/*
 * Custom call-screen settings page with entries that open other screens and record analytics
 * events. Two buttons open the same editor activity, differing only in the edit_type extra and the
 * tracked event. Uploading a local video takes two steps: onUploadClick starts the picker with
 * request code 1, and onActivityResult sends a non-empty video_path on to the upload activity. The
 * tv_to_make and iv_to_make views are hidden when the application's store-check flag is set, and
 * iv_to_make opens a web page.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.EditCustomCallViewActivity;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.EnvUtil;

public class CustomSettingFragment extends BaseFragment {

    public static final String TAG = CustomSettingFragment.class.getSimpleName();

    private void initView() {
        // Read once each time initData runs, so a later change to the application flag shows only
        // after the view is set up again.
        boolean hide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        findViewById(R.id.tv_to_make).setVisibility(hide ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_to_make).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in onUploadClick. Other request
        // codes, a result other than RESULT_OK, null data or an empty path all end without
        // starting the upload activity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null){
                    String path = data.getStringExtra("video_path");
                    if (!TextUtils.isEmpty(path)){
                        Intent intent = new Intent(getActivity(), LocalVideoUploadActivity.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    }
                }

            }
        }
    }
    @OnClick({R.id.custom_button, R.id.custom_way})
    public void onCusotmClick(View view) {
        // The activity is started even when the id matches neither branch; in that case the intent
        // carries no edit_type extra.
        Intent intent = new Intent(getActivity(), EditCustomCallViewActivity.class);
        if (view.getId() == R.id.custom_button) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮TAB点击",7);
            // custom_button sends edit_type 2 and custom_way sends 1.
            intent.putExtra("edit_type", 2);
        } else if (view.getId() == R.id.custom_way) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂TAB点击",13);
            intent.putExtra("edit_type", 1);
        }
        startActivity(intent);
    }

    @OnClick(R.id.btn_local_video)
    public void onUploadClick(View view) {
        Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
        // Uses the same request code 1 that onActivityResult checks for before reading the picked
        // path.
        startActivityForResult(intent, 1);
        AnalyticsTracker.trackClick("来电秀选择页","选择视频","");
        AnalyticsTracker.trackActivityView("来电秀个性接挂模块","点击上传本地视频TAB",19);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_setting;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is tracked: each time it happens, five exposure events with
        // ids 2 through 6 are sent.
        if (isVisibleToUser) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性定制页面曝光",2);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","上传本地视频做成来电秀功能TAB曝光", 3);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮TAB曝光", 4);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂TAB曝光", 5);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","体验趣味玩法TAB曝光",6);
        }
    }

    @OnClick(R.id.iv_to_make)
    public void onToMakeClick(View view) {
        String url;
        /**测试环境使用测试地址 */
        boolean releaser = EnvUtil.isTestEnv();
        // The test environment picks one host and every other case picks the other; the same path
        // and query string are appended to either.
        if(releaser){
            url = "http://test.server.example";
        }else {
            url = "http://server.example";
        }
        url += "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0&prdId=" + "YOUR_PRD_ID";
        // Opens the built URL with two true flags and the color #1C0F2D, then records the click.
        ActivityLauncher.openUrl(getActivity(), url, true, true, Color.parseColor("#1C0F2D"));
        AnalyticsTracker.trackClick("来电秀选择页", "去体验", "");
        AnalyticsTracker.trackActivityView("来电秀个性接挂模块","点击体验趣味玩法TAB",20);
    }
}
