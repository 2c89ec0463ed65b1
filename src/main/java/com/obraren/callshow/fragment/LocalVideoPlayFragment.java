/*
 * Plays a local video the user picked as a call-show preview and lets the user apply it. initData
 * creates the player from the "path" argument before it attaches the texture view listener, so the
 * surface callback finds a player to reset, attach and prepare. onResume and onPause then start
 * and pause playback, and onDestroy releases it. The set button posts an event carrying the path
 * on the default EventBus. An incoming event with code 27 switches that button between an enabled
 * state and a disabled current-theme state. The fragment registers with the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.obraren.callshow.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEventMessage;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtil;
import unnamed.AnalyticsTracker;
import unnamed.PlayerFactory;
import unnamed.VideoPlayer;
import unnamed.SetActionChecker;

/**
 * 本地视频播放页面
 */
public class LocalVideoPlayFragment extends BaseFragment {

    /**
     * Log tag: the class's simple name.
     */
    public static final String TAG = LocalVideoPlayFragment.class.getSimpleName();
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.texture_view)
    public CallTextureView mCallTextureView;
    @BindView(R.id.btn_answer)
    public ImageView mBtnAnswer;
    @BindView(R.id.btn_set)
    public TextView mBtnSet;

    /**
     * Created in initPlayer and null until initData runs, which is why every lifecycle callback
     * checks it first.
     */
    public VideoPlayer player;
    /**
     * Built lazily by startAnimation. It repeats without end, so onDestroy must cancel it.
     */
    public ObjectAnimator animator;
    /**
     * Read from the "path" argument; it is also the payload of the set event.
     */
    public String videoPath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_video_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initPlayer must run before initView, because once the listener is attached,
        // onSurfaceTextureAvailable only prepares when player is non-null.
        initPlayer();
        initView();
        AnalyticsTracker.trackAppViewScreen("来电秀设置页", "");
    }

    private void initView() {
        setupActionBar();
        mCallTextureView.setSurfaceTextureListener(surfaceListener);
        startAnimation();
    }

    private void setupActionBar() {
        mActionBar.setTitle("自制来电秀");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    private void initPlayer() {
        player = PlayerFactory.createPlayer(2, getActivity());
        // Requires an arguments bundle: a missing bundle throws here, and a missing key leaves the
        // path null.
        videoPath = getArguments().getString("path");
        LogUtil.log(TAG, "path = " + videoPath);
        player.setDataSource(videoPath);
        player.setVideoSizeListener(new VideoPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtil.log(TAG, "onVideoSizeChanged: " + width + ", " + height);
                // post queues the resize on the view's UI thread, so this callback may arrive on
                // any thread.
                mCallTextureView.post(() -> {
                    mCallTextureView.setVideoSize(width, height);
                });
            }
        });
    }

    /**
     * Each time a surface becomes available, the player is reset, given a new Surface over the
     * texture and prepared again. So a recreated texture restarts playback from preparation.
     */
    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            LogUtil.log(TAG, "onSurfaceTextureAvailable");
            if (player != null) {
                player.reset();
                player.setSurface(new Surface(surfaceTexture));
                player.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            LogUtil.log(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtil.log(TAG, "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Bounces the answer icon: translationY goes from 0 to -150 px (upward) over 300 ms with
     * acceleration, then reverses, forever. Later calls restart the same animator instead of
     * building another.
     */
    private void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(mBtnAnswer, "translationY", 0f, -150f);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    @OnClick(R.id.btn_rechoose)
    public void onRechooseClick(View view) {
        // The host activity starts the picker, so the result with request code 1 reaches the
        // activity's onActivityResult, not this fragment.
        getActivity().startActivityForResult(new Intent(getActivity(), VideoSelectActivity.class), 1);
        AnalyticsTracker.trackClick("来电秀设置页", "重选", "");
    }

    @OnClick(R.id.btn_set)
    public void onSetCallShowClick(View view) {

        // Both branches post the same event, with code 26 and the video path. In the else branch
        // this happens only if the checker invokes its callback.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            CallEventMessage message = new CallEventMessage(26, videoPath);
            EventBus.getDefault().post(message);
            AnalyticsTracker.trackClick("来电秀设置页", "设置", "");
        } else {
            SetActionChecker.getInstance().check("811", 71, getActivity(), result -> {
                CallEventMessage message = new CallEventMessage(26, videoPath);
                EventBus.getDefault().post(message);
                AnalyticsTracker.trackClick("来电秀设置页", "设置", "");
            });
        }

    }

    /**
     * Handles action bar clicks. Only the back icon acts, posting an event with code 28. Every
     * click, handled or not, is reported to the analytics helper.
     */
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                CallEventMessage messageBack = new CallEventMessage(28);
                EventBus.getDefault().post(messageBack);
                break;
            case R.id.btn_action_right:
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallEventMessage message) {
        switch (message.getWhat()) {
            case 27:
                try {
                    // Boolean.valueOf returns true only for "true" in any letter case. Null or
                    // other text gives false, which re-enables the button.
                    boolean isDefaultCallShow = Boolean.valueOf(message.getData());
                    if (isDefaultCallShow) {
                        mBtnSet.setText("当前主题");
                        mBtnSet.setEnabled(false);
                    } else {
                        mBtnSet.setText("设置");
                        mBtnSet.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts whenever the player is not playing, so playback resumes after onPause.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the shared checker instance that onSetCallShowClick uses.
        SetActionChecker.getInstance().release();
        if (player != null) {
            player.release();
        }
        if (animator != null) {
            animator.cancel();
        }
    }
}
