/*
 * Plays the one video file named by the "path" extra on a texture view, with a mute toggle and a
 * call-answer preview overlay. start builds the launch intent. onInit creates the player and sets
 * its data source before installing the surface listener, and the player is prepared only once a
 * texture surface exists. onResume and onPause start and pause playback, and onDestroy releases
 * the player. Taps on the video or the overlay toggle the overlay, and its answer button bounces
 * while the overlay is shown.
 */
package com.obraren.callshow.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

import unnamed.PlayerFactory;
import unnamed.StatusBarHelper;
import unnamed.VideoPlayer;

/**
 * 简单的视频播放界面
 */
public class SimpleVideoPlayActivity extends BaseActivity {

    public static final String TAG = SimpleVideoPlayActivity.class.getSimpleName();

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;

    @BindView(R.id.texture_view)
    public CallTextureView mCallTextureView;

    @BindView(R.id.iv_voice_switch)
    public ImageView mIvVoice;

    @BindView(R.id.btn_video_preview)
    public View mBtnPreview;
    @BindView(R.id.group_preview)
    public View mGroupPreview;
    @BindView(R.id.view_video_item_answer)
    public ImageView mBtnAnswer;

    /**
     * Created in initPlayer during onInit; the mute handler uses it without a null check, so it
     * relies on onInit having run.
     */
    public VideoPlayer player;
    /**
     * Built on first use and reused after that; onDestroy cancels it and sets it back to null.
     */
    public ObjectAnimator answerAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_video_play;
    }

    /**
     * 启动一个Activity
     *
     * @param context 界面上下文
     * @param videoPath 视频文件路径
     */
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, SimpleVideoPlayActivity.class);
        // The key must match the one read in initPlayer, or the player gets a null path.
        intent.putExtra("path", videoPath);
        context.startActivity(intent);
    }

    public String videoPath;
    public boolean voiceMuted;

    @Override
    public void onInit(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, false);
        initPlayer();
        setupSurface();
    }

    private void setupSurface() {
        setupBackButton();
        mCallTextureView.setSurfaceTextureListener(surfaceListener);
    }

    private void startAnswerAnimation() {
        if (answerAnimator == null) {
            // The button moves from 0 to -150 pixels in 300 ms and then reverses, repeating
            // without end, so it bobs up and back until cancelled.
            answerAnimator = ObjectAnimator.ofFloat(mBtnAnswer, "translationY", 0, -150);
            answerAnimator.setInterpolator(new AccelerateInterpolator());
            answerAnimator.setDuration(300);
            answerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            answerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        answerAnimator.start();
    }

    private void stopAnswerAnimation() {
        if (answerAnimator != null) {
            answerAnimator.cancel();
        }
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Each time a texture becomes available, the player is reset, given a new Surface that
            // wraps it, and prepared again.
            if (player != null) {
                player.reset();
                player.setSurface(new Surface(surface));
                player.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Starts false, so the first tap on the video shows the overlay.
     */
    public boolean previewVisible;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (answerAnimator != null) {
            answerAnimator.cancel();
            answerAnimator = null;
        }
    }

    @OnClick({R.id.texture_view, R.id.group_preview})
    public void onDisplayClick(View view) {
        // Both the video and the overlay group call this, so tapping either one flips the state.
        previewVisible = !previewVisible;
        updatePreviewState();
    }

    private void updatePreviewState() {
        if (previewVisible) {
            mGroupPreview.setVisibility(View.VISIBLE);
            mBtnPreview.setVisibility(View.GONE);
            startAnswerAnimation();
        } else {
            mGroupPreview.setVisibility(View.GONE);
            mBtnPreview.setVisibility(View.VISIBLE);
            stopAnswerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @OnClick(R.id.btn_video_preview)
    public void onPreviewBtnClick(View v) {
        // The preview button only opens the overlay; closing it goes through onDisplayClick.
        previewVisible = true;
        updatePreviewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    private void setupBackButton() {
        // The back button is routed through the private onClick, so the analytics hook also sees
        // it.
        mActionBar.setBackButtonOnClickListener(v -> onClick(v));
    }

    @SensorsDataInstrumented
    private void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initPlayer() {
        player = PlayerFactory.createPlayer(2, getActivity());
        videoPath = getIntent().getStringExtra("path");
        player.setDataSource(videoPath);
        player.setVideoSizeListener(new VideoPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // The size is applied through the view's message queue, so it runs on the UI
                // thread.
                mCallTextureView.post(
                        () -> {
                            mCallTextureView.setVideoSize(width, height);
                        }
                );
            }
        });

    }

    @OnClick(R.id.iv_voice_switch)
    public void onVoiceSwitchClick(View v) {
        // Muting sets both channels to 0, and unmuting restores 1.0. The icon changes to match the
        // new state.
        voiceMuted = !voiceMuted;
        mIvVoice.setImageResource(voiceMuted ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open);
        if (voiceMuted) {
            player.setVolume(0, 0);
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

}
