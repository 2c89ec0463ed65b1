/*
 * Shows the device's local videos in a four-column grid and hands the path of a chosen video back
 * to the caller. afterSetContentView builds the views first. On API 23 and above it asks for
 * storage permission before scanning; on older versions, or if the permission request throws, it
 * scans straight away. The scan result either fills the adapter or shows the no-data view. Tapping
 * a video opens one of two follow-up screens with request code 2, and a RESULT_OK reply carrying
 * "video_path" is passed back as this activity's own result before it closes.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.trial.SetCustomWallpaperActivity;
import com.obraren.callshow.adapter.VideoSelectAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.VideoInfo;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

import java.util.List;

import unnamed.PermissionHelper;
import unnamed.AnalyticsTracker;
import unnamed.StatusBarHelper;
import unnamed.ToastHelper;
import unnamed.VideoScanner;

/**
 * 选择视频
 */
public class VideoSelectActivity extends BaseActivity {
    /**
     * Request code used when starting VideoRecordActivity once camera and audio permissions are
     * granted.
     */
    public static final int REQUEST_CODE_RECORD = 1;
    public VideoSelectAdapter adapter;
    /**
     * Read by onClick for the right action button; while it is null, that button does nothing.
     */
    public VideoInfo selectedVideo;
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.btn_go_redord)
    public View mBtnGoRecord;
    @BindView(R.id.empty_view)
    public EmptyView mEmptyView;
    @BindView(R.id.no_data_view)
    public View mNoDataView;
    @BindView(R.id.rcy_video)
    public RecyclerView mRcyVideo;

    private void initView() {
        initTitle();
        mRcyVideo.setNestedScrollingEnabled(false);
        mRcyVideo.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts with no data; loadData fills it when the scan callback arrives.
        adapter = VideoSelectAdapter.newInstance((List) null);
        mRcyVideo.setAdapter(adapter);
        // Every grid tap is routed to onVideoClick with the tapped item and its selection flag.
        adapter.setSelectListener((VideoSelectAdapter.VideoSelectListener) this::onVideoClick);
        mEmptyView.setEmptyTips("\u6682\u65e0\u53ef\u7528\u89c6\u9891\uff0c\u53bb\u9996\u9875\u770b\u770b\u5427");
        mBtnGoRecord.setOnClickListener(this::onClick);
    }

    /**
     * 返回选中的视频路径并关闭页面
     */
    private void setResultAndFinish(String path) {
        // A null or empty path skips setResult, so the caller sees the default RESULT_CANCELED
        // when the page finishes.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("video_path", path);
            // -1 is Activity.RESULT_OK.
            setResult(-1, intent);
        }
        finish();
    }

    /**
     * 加载本地视频
     */
    private void loadData() {
        // Results arrive through a callback. A null or empty list only shows the no-data view and
        // leaves whatever the adapter already holds.
        VideoScanner.scan(this, list -> {
            if (list != null && !list.isEmpty()) {
                adapter.b(list);
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void requestRecordPermission() {
        // CAMERA and RECORD_AUDIO are requested together. Recording starts only in onGranted, and
        // a denial is ignored without feedback.
        PermissionHelper.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, this, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                FragmentActivity activity = VideoSelectActivity.this;
                activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class), REQUEST_CODE_RECORD);
            }

            @Override
            public void onDenied() {}
        });
    }

    private void initTitle() {
        mActionBar.setTitle("\u76f8\u673a\u80f6\u5377");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only replies to request code 2 (the screens opened by onVideoClick) that carry RESULT_OK
        // and data are forwarded. Anything else leaves this page open.
        if (requestCode == 2 && resultCode == -1 && intent != null) {
            setResultAndFinish(intent.getStringExtra("video_path"));
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches on view id. The right action button returns the selected video. mBtnGoRecord
        // and the back icon both log the same click event and close the page. Other ids do nothing
        // here.
        int id = view.getId();
        if (id != R.id.btn_action_right) {
            if (id != R.id.btn_go_redord) {
                if (id == R.id.iv_back) {
                    AnalyticsTracker.trackClick("\u672c\u5730\u89c6\u9891\u9009\u62e9\u9875", "\u53bb\u9996\u9875", "");
                    finish();
                }
            } else {
                AnalyticsTracker.trackClick("\u672c\u5730\u89c6\u9891\u9009\u62e9\u9875", "\u53bb\u9996\u9875", "");
                finish();
            }
        } else {
            VideoInfo video = selectedVideo;
            if (video != null) {
                setResultAndFinish(video.getPath());
            }
        }
        // Reached for every id, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void afterSetContentView(Bundle bundle) {
        initView();
        // Runtime permissions exist only from API 23; below that they are granted at install time,
        // so the scan can run directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // If the helper throws, the exception is logged and the scan runs anyway without a
                // grant.
                PermissionHelper.requestPermission("android.permission-group.STORAGE", this, new PermissionHelper.Callback() {
                    @Override
                    public void onDenied() {
                        // After a denial only a toast appears; loadData is never called, so the
                        // grid stays empty.
                        ToastHelper.showToast("\u7533\u8bf7\u6743\u9650\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5");
                    }

                    @Override
                    public void onGranted() {
                        loadData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loadData();
            }
        } else {
            loadData();
        }
        StatusBarHelper.setTransparentStatusBar(this, false);
        AnalyticsTracker.trackAppViewScreen("\u672c\u5730\u89c6\u9891\u9009\u62e9\u9875", "");
    }

    public void onVideoClick(VideoInfo info, boolean selected) {
        // The store-check flag picks the destination screen. Both receive the video path and
        // request code 2, so onActivityResult handles either reply the same way.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            SetCustomWallpaperActivity.startForResult(this, info.getPath(), 2);
        } else {
            VideoRecordFinishActivity.startForResult(this, info.getPath(), 2);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_video_select;
    }
}
