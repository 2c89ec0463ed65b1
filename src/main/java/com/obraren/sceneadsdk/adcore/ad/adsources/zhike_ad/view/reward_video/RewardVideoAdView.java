/*
 * Plays a full-screen reward video ad and drives its overlay controls. bindAd stores the plan and
 * its material, posts the text and icon binding, and arms a 10-second timeout. Once the surface
 * exists, loadVideo picks a player source (a prebuilt cached player, a cached local file or the
 * network URL) and prepares it asynchronously. onPrepared starts playback and the presenter's
 * progress checks; the presenter then calls back into updateCountdown, showSkipButton and
 * showCloseButton. On completion the last frame is captured off the main thread as an end page.
 * release frees the player; onDetachedFromWindow only stops it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdContainer;
import unnamed.AdLauncher;
import unnamed.AdViewHost;
import unnamed.AdAppDownloader;
import com.bumptech.glide.Glide;
import unnamed.MainThreadHandler;
import unnamed.RewardVideoAdContract;
import unnamed.VideoAdCountdown;
import unnamed.VideoAdPresenter;
import unnamed.VideoAdView;
import unnamed.VideoCacheManager;

public class RewardVideoAdView extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, AdViewHost, VideoAdView {


    /**
     * Container closed by the close button; it stays null when the view is built through the
     * context constructors, which is why the close handler null-checks it.
     */
    private AdContainer host;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    // 媒体对象
    private MediaPlayer mediaPlayer;

    /**
     * 保存进度
     */
    private int savedPosition = 0;
    /**
     * Mirrors onWindowVisibilityChanged; resumeVideo only attaches the display and starts the
     * player while this is true.
     */
    private boolean windowVisible;

    private AdPlanDto adPlan;
    private MaterialDto material;
    private RewardVideoAdContract.RewardVideoAdListener adListener;

    /**
     * Guards the result ViewStub: once inflated the stub leaves the hierarchy, so a second
     * findViewById on its id would return null and inflate would throw.
     */
    private boolean resultInflated = false;
    private ProgressBar loadingBar;
    private TextView countdownText;
    private View videoView;
    private View videoExtView;
    private ImageView logoImage;
    private TextView subtitleText;
    private TextView titleText;
    private TextView actionButton;
    private ImageView endPageImage;
    private View redPacketView;
    private View openButtonView;

    private String videoUrl;
    /**
     * The source actually handed to the player, either the remote URL or the local cache path;
     * captureLastFrame reads from it.
     */
    private String playingUrl;
    /**
     * Makes the 100% buffering callback request caching of the video only once per view.
     */
    private boolean bufferComplete = false;
    /**
     * Atomic one-shot flag so the last frame is captured at most once, even if completion is
     * reported twice.
     */
    private AtomicBoolean frameCaptured = new AtomicBoolean(false);
    /**
     * Set in onPrepared and reset in bindAdContent; it gates stopPlayback, completion handling and
     * the timeout task.
     */
    private boolean prepared;
    /**
     * Written by the timeout task and read in onPrepared, so a preparation that finishes after the
     * timeout never starts playback.
     */
    private volatile boolean timedOut = false;
    /**
     * Set on completion; it stops surface re-creation and window visibility changes from
     * restarting a finished video.
     */
    private boolean playbackEnded;
    private RotateAnimation startSwayAnimation;
    private RotateAnimation rightSwayAnimation;
    private RotateAnimation endSwayAnimation;
    private View closeView;
    /**
     * Raw Y of the latest touch, recorded by the touch listener in bindAd and read by
     * getClickPosition to classify the click.
     */
    private float touchRawY;

    /**
     * initViews runs inside the delegated constructor, before host is assigned, so host is still
     * null during view setup.
     */
    public RewardVideoAdView(AdContainer host) {
        this(host.getContext(), null);
        this.host = host;
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A presenter is created per view; it must exist before bindAd, which hands it the ad
        // plan.
        initViews(context);
        initialized = false;
        presenter = new VideoAdCountdown(this);
    }

    private boolean initialized;

    private void initViews(@NonNull Context context) {
        // Inflates the layout with this view as the parent and attaches it; every findViewById
        // below depends on those ids being in the layout.
        LayoutInflater.from(context).inflate(R.layout.scenesdk_zhike_reward_video_view, this, true);
        surfaceView = findViewById(R.id.surfaceView);
        loadingBar = findViewById(R.id.loading);
        countdownText = findViewById(R.id.countdown_tv);
        videoView = findViewById(R.id.video);
        videoExtView = findViewById(R.id.video_ext);
        logoImage = findViewById(R.id.video_logo);
        subtitleText = findViewById(R.id.video_sub_title);
        titleText = findViewById(R.id.video_title);
        actionButton = findViewById(R.id.tv_btn);
        closeView = findViewById(R.id.tv_close);
        endPageImage = findViewById(R.id.iv_end_page);
    }

    @Override
    public void showCloseButton() {
        // Each call replaces the click listener; a click closes the host first and then destroys
        // the presenter so its countdown stops.
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(view -> {
            if (host != null) {
                host.close();
            }
            if (presenter != null) {
                presenter.destroy();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void showSkipButton() {
        // The presenter may call this repeatedly; once the text already reads the skip label,
        // restyling and re-registering the listener are skipped.
        if ("跳过".equals(countdownText.getText())) {
            return;
        }
        countdownText.setVisibility(VISIBLE);
        countdownText.setText("跳过");
        countdownText.setBackgroundResource(R.drawable.scenesdk_zhike_reward_video_skip_bg);
        ViewGroup.LayoutParams params = countdownText.getLayoutParams();
        if (params != null) {
            // Resizes the countdown badge to 55x30 dp so the skip label fits its background.
            params.width = PxUtils.dip2px(55);
            params.height = PxUtils.dip2px(30);
            countdownText.setLayoutParams(params);
        }
        countdownText.setOnClickListener(view -> {
            countdownText.setVisibility(GONE);

            // stopPlayback also removes the surface callback, so a later surface re-creation
            // cannot restart the skipped video.
            stopPlayback();
            showCloseButton();

            presenter.markClosed();
            if (adListener != null) {
                adListener.onAdSkip();
            }
            // adPlan is non-null here, because bindAd returns early on a null plan before the
            // presenter receives one.
            if (adPlan.isShowResultView()) {
                showResultView();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void restartVideo() {
        if (mediaPlayer != null) {
            // Rewinds to the start and starts only if paused; a playing player just seeks.
            mediaPlayer.seekTo(0);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    @Override
    public void resumeVideo() {

        if (loadingBar != null) {
            // The loading spinner is hidden even when there is no player to resume.
            loadingBar.setVisibility(GONE);
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                LogUtils.logd(null, " media is playing");

            } else {
                // While the window is hidden, the player is left paused and savedPosition is kept;
                // onVideoPlay is still reported.
                if (windowVisible) {
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    mediaPlayer.start();
                    // Seek follows start, so playback continues from the saved point; for example,
                    // a pause at 12000 ms resumes at 12000 ms and the saved value then drops to 0.
                    mediaPlayer.seekTo(savedPosition);
                    savedPosition = 0;

                }
                if (adListener != null) {
                    adListener.onVideoPlay();
                }
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }


    public void bindAd(AdPlanDto ad, RewardVideoAdContract.RewardVideoAdListener listener) {
        adListener = listener;

        // Cleared before validation so a rebind starts with completion not yet reached.
        playbackEnded = false;
        // Missing plan or material ends binding at once: failure reported, close button shown, and
        // no timeout armed.
        if (ad == null || ad.getMaterialDto() == null) {
            LogUtils.loge(null, "Ad data is Null");
            if (adListener != null) {
                adListener.onAdFailed("视频材料数据为空");
            }
            showCloseButton();
            return;
        }
        adPlan = ad;
        material = adPlan.getMaterialDto();

        presenter.setAdPlan(ad);
        videoUrl = material.getVideo();

        setOnClickListener(this);

        // Posted so the views are bound after the current layout pass; registering the surface
        // callback inside it is what eventually triggers loading.
        post(() -> {
            bindAdContent();

            if (adListener != null) {
                adListener.onAdShow();
            }
        });
        // 10 秒内获取不到数据显示关闭按钮
        MainThreadHandler.postDelayed(timeoutTask, 10000L);
        // The listener returns false, so the touch still reaches onClick after its Y position is
        // recorded.
        setOnTouchListener((view, event) -> {
            touchRawY = event.getRawY();
            return false;
        });
    }

    // 10 秒内获取不到数据显示关闭按钮
    private Runnable timeoutTask = () -> {

        // A player that prepared in time makes this a no-op; otherwise stopPlayback, with prepared
        // false, only removes the surface callback, and the user gets a close button.
        if (!prepared) {

            timedOut = true;

            stopPlayback();
            refreshCloseButton();
        }
    };

    @Override
    public void setVolume(boolean voice) {
        if (mediaPlayer != null) {
            // true is full volume on both channels; false mutes both channels without pausing.
            if (voice) {
                mediaPlayer.setVolume(1.0F, 1.0F);
            } else {
                mediaPlayer.setVolume(0.0F, 0.0F);
            }
        } else {
            LogUtils.loge(null, "No media");
        }

    }

    @Override
    public void updateCountdown(int secondsRemaining) {
        // Positive values show the number, for example 5 shows "5"; zero or a negative value hides
        // the badge.
        if (secondsRemaining > 0) {
            countdownText.setVisibility(VISIBLE);
            countdownText.setText(secondsRemaining + "");
        } else {
            countdownText.setVisibility(GONE);
        }
    }

    @Override
    public void showResultView() {
        videoExtView.setVisibility(GONE);
        // The stub is inflated and both animations started only on the first call; logo, title and
        // money text are refreshed on every call.
        if (!resultInflated) {
            ViewStub stub = findViewById(R.id.view_stub_result);
            stub.inflate();
            resultInflated = true;
            redPacketView = findViewById(R.id.video_result_redpacket);
            openButtonView = findViewById(R.id.video_result_open_btn);
            playScaleAnimation(openButtonView);
            playRotateShake(redPacketView);
        }
        ImageView imageView = findViewById(R.id.video_result_logo);
        Glide.with(imageView).load(material.getIcons()).into(imageView);
        if (!TextUtils.isEmpty(material.getLabel())) {
            TextView title = findViewById(R.id.video_result_title);
            title.setText(material.getLabel());
        } else {
            findViewById(R.id.video_result_title).setVisibility(GONE);
        }
        // The money line is only filled in when the reward is positive; otherwise the layout's own
        // text stays.
        if (adPlan.getResultRewardMoney() > 0) {
            TextView moneyText = findViewById(R.id.video_result_money);
            moneyText.setText("发来" + adPlan.getResultRewardMoney() + "元红包");
        }
    }

    private VideoAdPresenter presenter;

    private String getClickPosition() {
        // Top band is the first 80 dp of the screen; for example, if dip2px(80) gives 240 px, a
        // touch at raw Y 150 reports "视频顶部". Touches above the top of the info panel count as
        // middle-lower, everything else as the bottom bar.
        if (PxUtils.dip2px(80) > touchRawY) {
            return "视频顶部";
        }
        if (videoExtView.getTop() > touchRawY) {
            return "视频中下部";
        }
        return "底部导航信息栏";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (adListener != null) {
            // Reports where the click landed and how many seconds had elapsed, as supplied by the
            // presenter.
            adListener.onAdClick(getClickPosition(),presenter.getElapsedSeconds());
        }

        // Downloads only start when the resource names a package; that package is also registered
        // with the install reminder so installation can be prompted after the download.
        if (adPlan.isDownload()) {
            if (adPlan.getResourceDto().getPackageName() != null) {
                AdAppDownloader.getInstance(getContext()).download(adPlan.getResourceDto().getPackageName(), adPlan);
                // 下载完成后引导安装
                InstallAppData data = new InstallAppData();
                data.setPackageName(adPlan.getResourceDto().getPackageName());
                // Origin ad info is optional; without it the reminder carries only the package
                // name.
                if (adPlan.getOriginAdInfo() != null) {
                    data.setAdType(adPlan.getOriginAdInfo().getAdType());
                    data.setAdSource(adPlan.getOriginAdInfo().getAdSource());
                    data.setAdResourceId(adPlan.getOriginAdInfo().getAd_source_id());
                    data.setAdPlacement(adPlan.getOriginAdInfo().getAdPlacement() + "");
                }
                InstallReminderManager.getInstance().scan(data);
            }

        }
        // Launch runs for every click, whether or not a download was started.
        AdLauncher.launch(getContext(), adPlan.getResourceDto().getLaunch());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private class MySurfaceViewCallback implements SurfaceHolder.Callback2 {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.logd(null, "surfaceCreated");
            try {
                // First creation with no player loads the video; a later re-creation, for example
                // after returning to the screen, reattaches the display and resumes unless
                // playback has ended.
                if (mediaPlayer == null && !prepared) {
                    loadVideo();
                } else if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying() && !playbackEnded) {
                        mediaPlayer.setDisplay(surfaceView.getHolder());
                        mediaPlayer.start();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onAdFailed(e.getMessage());
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.logd(null, "surfaceDestroyed====");

        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
        }
    }

    /**
     * One callback instance is kept so stopPlayback can remove exactly the one that setupSurface
     * added.
     */
    private MySurfaceViewCallback surfaceCallback = new MySurfaceViewCallback();

    private void setupSurface() {
        surfaceHolder = surfaceView.getHolder();
        // Keeps the screen awake while the surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(surfaceCallback);
    }

    private void bindAdContent() {
        videoExtView.setVisibility(VISIBLE);
        LogUtils.logi(null, "视频链接：" + material.getVideo());

        loadingBar.setVisibility(VISIBLE);
        // Reset so the timeout and the completion handling treat this bind as unprepared until
        // onPrepared fires.
        prepared = false;

        surfaceView.setVisibility(VISIBLE);

        setupSurface();

        Glide.with(logoImage).load(material.getIcons()).into(logoImage);

        if (!TextUtils.isEmpty(material.getLabel())) {
            titleText.setText(material.getLabel());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // Without button text the layout's default label stays.
        if (!TextUtils.isEmpty(material.getButton())) {
            actionButton.setText(material.getButton());
        }


        if (!TextUtils.isEmpty(material.getDetail())) {
            subtitleText.setText(material.getDetail());
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            subtitleText.setVisibility(View.GONE);
        }

    }

    private void createPlayer(boolean fromCache) {

        // A no-op once a player exists, so repeated loads never replace or leak the current
        // player.
        if (mediaPlayer == null) {
            LogUtils.logi(null, "createPlayer usecache " + fromCache);
            if (fromCache) {
                // A cache miss returns null and falls through to a fresh player, logged as a
                // warning.
                mediaPlayer = VideoCacheManager.getInstance(getContext()).peekCachedPlayer(videoUrl);
            }

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                if (fromCache) {
                    LogUtils.logw(null, "peek from cache mediaplayer is null");
                }
            }
            // Listeners are attached in both cases so a cached player also reports back to this
            // view.
            presenter.attachPlayer(mediaPlayer);

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

        }
    }

    private void loadVideo() throws IOException {

        if (adListener != null) {
            adListener.onVideoLoading();
        }
        // An empty URL returns without a player; the 10-second timeout then shows the close
        // button.
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.loge(null, "视频连接为空");
            return;
        }
        VideoCacheManager manager = VideoCacheManager.getInstance(getContext());
        // A prebuilt cached player skips setDataSource and prepareAsync here; a cached file plays
        // from its local path; otherwise the remote URL is streamed.
        if (manager.hasCachedPlayer(videoUrl)) {
            LogUtils.logi(null, "peed mediaPlayer from cache " + videoUrl);
            createPlayer(true);

            playingUrl = videoUrl;
            return;
        } else if (manager.isVideoCached(videoUrl)) {

            String cache = manager.getCachedVideoPath(videoUrl);
            Uri localVideoUri = Uri.parse(cache);
            LogUtils.logi(null, "load video from local cache");
            createPlayer(false);

            mediaPlayer.setDataSource(getContext(), localVideoUri);
            playingUrl = cache;
        } else {
            LogUtils.logi(null, "load video from net by init :" + videoUrl);
            createPlayer(false);
            mediaPlayer.setDataSource(videoUrl);
            playingUrl = videoUrl;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void pauseVideo() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                // Position is saved only when actually playing, so a second pause does not
                // overwrite it.
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } else {
            LogUtils.loge(null, "No media can play");
        }
    }

    @Override
    public void stopVideo() {
        if (mediaPlayer != null) {
            // Stops only a playing player; a paused one is left as it is.
            if (!mediaPlayer.isPlaying()) {
                LogUtils.loge(null, " media is not in playing");
            } else {
                mediaPlayer.stop();
            }
        } else {
            LogUtils.loge(null, "No media can stop");
        }
    }

    private void stopPlayback() {
        // stop is only called on a prepared player; the surface callback is removed in every case.
        if (prepared && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        surfaceView.getHolder().removeCallback(surfaceCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and cancels animations but keeps the player; release must be called to
        // free it.
        super.onDetachedFromWindow();
        stopPlayback();
        if (startSwayAnimation != null) {
            startSwayAnimation.cancel();
        }
        if (rightSwayAnimation != null) {
            rightSwayAnimation.cancel();
        }
        if (endSwayAnimation != null) {
            endSwayAnimation.cancel();

        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // Caching is requested once, when buffering first reaches 100%, through the application
        // context so the request does not depend on this view.
        if (percent == 100 && !bufferComplete) {
            bufferComplete = true;
            if (!TextUtils.isEmpty(videoUrl)) {
                VideoCacheManager.getInstance(SceneAdSdk.getApplication()).cacheVideo(videoUrl);
            } else {
                LogUtils.logw(null, "cache video url is null or empty");
            }
        }
        LogUtils.logi(null, "onBufferingUpdate " + percent);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.logi(null, "onCompletion====");

        // The guard ignores completions that arrive before preparation or while the player still
        // reports playing; onError returning false also leads to this callback under MediaPlayer's
        // rules.
        if (prepared && !mp.isPlaying()) {
            playbackEnded = true;

            LogUtils.logi(null, "onCompletion delay show end page ");
            if (adListener != null) {
                adListener.onVideoFinish();
            }
            captureLastFrame();

            presenter.onVideoComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.loge(null, "on media error : " + what + ", " + extra);

        // Returning false means the error is not consumed, so MediaPlayer goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.logi(null, "onPrepared");

        // After the timeout has fired, the close button is already showing, so a late preparation
        // is ignored.
        if (timedOut) {
            return;
        }

        prepared = true;

        if (adListener != null) {
            adListener.onVideoPrepared();
        }
        // Starts playback through resumeVideo, which only starts the player while the window is
        // visible.
        resumeVideo();

        presenter.startProgressCheck();
    }

    /**
     * 刷新广告关闭按钮.
     */
    private void refreshCloseButton() {
        // Re-registers the close button's listener and makes it visible.
        showCloseButton();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        // On becoming visible only the progress checks restart; the player itself resumes when the
        // surface is re-created.
        if (visibility == View.VISIBLE && !playbackEnded) {
            if (prepared && mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    presenter.startProgressCheck();
                }
            }

        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // This pause does not set savedPosition, so a later resumeVideo does not seek
                    // back.
                    mediaPlayer.pause();
                    presenter.stopProgressCheck();
                }
            }
        }
    }


    private void playScaleAnimation(View view) {
        // Scales from 80% to 120% about the view's center every 200 ms, reversing forever because
        // the repeat count is -1.
        ScaleAnimation iconAnim = new ScaleAnimation(0.8F, 1.2F, 0.8F, 1.2F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        iconAnim.setRepeatMode(Animation.REVERSE);
        iconAnim.setRepeatCount(-1);
        iconAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnim.setDuration(200);
        view.setAnimation(iconAnim);
        iconAnim.start();
    }


    private void playSwayAnimation(final View target) {
        // Sways 0 to 5 degrees in 300 ms, then 5 to -5 in 600 ms, then -5 back to 0 in 300 ms.
        RotateAnimation left = new RotateAnimation(0F, 5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,

                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        RotateAnimation right = new RotateAnimation(5F, -5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);

        RotateAnimation last = new RotateAnimation(-5F, 0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        last.setDuration(300);
        last.setRepeatCount(0);

        right.setDuration(600);
        right.setRepeatCount(0);
        left.setRepeatCount(0);

        left.setDuration(300);

        left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.startAnimation(right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.startAnimation(last);
                // The next cycle is posted when the right swing ends, so it starts 2000 ms after
                // that point, which is 1700 ms after the final swing finishes.
                target.postDelayed(() -> {
                    target.startAnimation(left);
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target.startAnimation(left);
    }

    private void playRotateShake(final View view) {
        // One 300 ms wobble through -10, 0, 10, 0, -10 and 0 degrees.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(view, "rotation",
                0.0F, -10.0F, 0.0F, 10.0F, 0.0F, -10.0F, 0.0F);
        shakeAnim.setDuration(300);
        shakeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Repeats every 2 seconds on redPacketView; once release sets it to null, the loop
                // stops after the current wobble.
                if (redPacketView != null) {
                    redPacketView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playRotateShake(redPacketView);
                        }
                    }, 2000);
                }
            }
        });
        shakeAnim.start();
    }

    private void captureLastFrame() {
        // getAndSet makes the first caller win; every later call returns without capturing.
        if (frameCaptured.getAndSet(true)) {
            return;
        }
        LogUtils.logi(null, "开始捕获最后一帧的画面 " + playingUrl);
        // getCurrentPosition is in milliseconds, but getFrameAtTime takes microseconds, hence the
        // factor of 1000. For example, 15000 ms becomes 15,000,000 µs.
        final long time = mediaPlayer.getCurrentPosition() * 1000L;
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                // The argument is playingUrl, so a cached file is read from its local path and
                // otherwise the remote URL is used.
                String url = strings[0];
                LogUtils.logi(null, "开始捕获最后一帧的画面 " + url);

                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                }
                // OPTION_CLOSEST asks for the frame nearest that time rather than the nearest sync
                // frame.
                return retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);

            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    LogUtils.logi(null, "成功捕获最后一帧图片");
                    // Runs on the main thread, so the end-page image can be set directly.
                    endPageImage.setImageBitmap(bitmap);
                    endPageImage.setVisibility(VISIBLE);
                } else {
                    LogUtils.loge(null, "捕获最后一帧图片失败");
                }
            }
        }.execute(playingUrl);

    }

    public void release() {
        if (mediaPlayer != null) {
            // Nulling the player makes every later control method log "no media" instead of
            // touching a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (redPacketView != null) {
            // Clearing the view reference also ends the red packet's repeating shake.
            redPacketView.clearAnimation();
            redPacketView = null;
        }
        if (openButtonView != null) {
            openButtonView.clearAnimation();
            openButtonView = null;
        }

    }

    /**
     * 设置全屏.
     */
    private void setFullScreen() {
        // Requires layout params to exist, so it can only be used once this view has been added to
        // a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        requestLayout();

    }

}
