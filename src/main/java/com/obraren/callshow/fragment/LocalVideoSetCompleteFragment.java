/*
 * Shows the local video that has just been applied, with the same bouncing answer icon as the
 * preview page, and offers ways onward. Player creation, surface handling and the start, pause and
 * release calls follow the preview page's order: the player is built from the "path" argument
 * before the texture listener is attached. An upward swipe on the fling view opens a web page
 * whose host depends on the environment. The action bar's back icon finishes the activity, and its
 * right action reopens video selection. downX and downY carry the touch-down point between the
 * events of one gesture.
 */
package com.obraren.callshow.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEventMessage;
import org.greenrobot.eventbus.EventBus;
import unnamed.ActivityLauncher;
import unnamed.PlayerFactory;
import unnamed.AnalyticsTracker;
import unnamed.Optional;
import unnamed.EnvUtil;
import unnamed.VideoPlayer;

/**
 * 本地视频设置成功
 */
public class LocalVideoSetCompleteFragment extends BaseFragment {

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.texture_view)
    public CallTextureView mCallTextureView;
    @BindView(R.id.btn_answer)
    public ImageView mBtnAnswer;
    @BindView(R.id.btn_fling_up)
    public TextView mBtnFlingUp;

    public VideoPlayer player;
    public ObjectAnimator animator;
    public String videoPath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_video_set_complete;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initPlayer();
        initView();
        AnalyticsTracker.trackAppViewScreen("来电秀设置完成页", "");
    }

    private void initView() {
        setupActionBar();
        mCallTextureView.setSurfaceTextureListener(surfaceListener);
        startAnimation();
        // Platform touch slop in pixels; a vertical drag must exceed it to count as a swipe.
        float minFlingDistance = ViewConfiguration.getTouchSlop();
        //向上滑动跳转到网页
        mBtnFlingUp.setOnTouchListener((view, motionEvent) -> {
            // Records the down point, then on up or cancel decides whether the gesture was an
            // upward swipe. The vertical distance must exceed the horizontal, point upward, and
            // exceed the slop. Example: down at (100, 500) and up at (110, 380) give |dy| 120 >
            // |dx| 10; 380 < 500, and 120 exceeds the slop, so the page opens.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    break;
                }
                // A cancelled gesture is judged the same way as a released one.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
                        if (moveY < downY) {
                            if (Math.abs(moveY - downY) > minFlingDistance) {
                                String url;
                                // The test and production environments use different hosts; the
                                // same path and query are appended to either.
                                if (EnvUtil.isTestEnv()) {
                                    url = "http://test.showcase.example";
                                } else {
                                    url = "http://showcase.example";
                                }
                                url += "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0";
                                // The two flags and the parsed color are passed to the launcher as
                                // they stand.
                                ActivityLauncher.openUrl(getActivity(),
                                        url,
                                        true,
                                        true,
                                        Color.parseColor("#1C0F2D"));
                                AnalyticsTracker.trackClick("来电秀设置完成页", "上滑", "");
                            }
                        }
                    }
                    break;
                }
            }
            // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming
            // to this listener.
            return true;
        });
    }

    private void setupActionBar() {
        mActionBar.setTitle("来电秀设置成功");
        // Unlike the preview page, both action bar buttons route to onClick here.
        mActionBar.setBackButtonImg(R.mipmap.img_local_video_complete_home_icon);
        mActionBar.setActionName("重选");
        mActionBar.setBackButtonOnClickListener(this::onClick);
        mActionBar.setActionButtonOnClickListener(this::onClick);
    }

    private void initPlayer() {
        player = PlayerFactory.createPlayer(2, getActivity());
        // Needs an arguments bundle; without one this line throws.
        videoPath = getArguments().getString("path");
        player.setDataSource(videoPath);
        player.setVideoSizeListener(new VideoPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                mCallTextureView.post(() -> {
                    // The field is read again when the queued task runs, and the resize is skipped
                    // if unbind has cleared it by then.
                    Optional.ofNullable(mCallTextureView)
                            .ifPresent(view -> view.setVideoSize(width, height));
                });
            }
        });
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        // Each new surface resets the player, attaches a fresh Surface over the texture and
        // prepares it again.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            if (player != null) {
                player.reset();
                player.setSurface(new Surface(surfaceTexture));
                player.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Same bounce as the preview page: 0 to -150 px over 300 ms, accelerating, then reversing,
     * without end. onDestroy cancels it.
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

    /**
     * Touch-down coordinates, written on ACTION_DOWN and read on ACTION_UP or ACTION_CANCEL.
     */
    public float downX;
    public float downY;

    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.btn_action_right:
                // The host activity starts the picker, so the result with request code 1 goes to
                // the activity rather than this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), VideoSelectActivity.class), 1);
                AnalyticsTracker.trackClick("来电秀设置页", "重选", "");
                break;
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

    /**
     * Gives the bus registration in onCreate a subscriber method; every message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallEventMessage message) {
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
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
        }
        if (animator != null) {
            animator.cancel();
        }
    }
}
