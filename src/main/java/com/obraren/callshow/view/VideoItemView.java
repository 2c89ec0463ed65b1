/*
 * One page of the call-show theme feed. It shows a theme's cover, like count, share button and
 * set-as-call-show controls over a VideoPlayerView, and it switches between a normal view and a
 * preview that shows the call group with answer and hang-up buttons. Touches on the video area go
 * through a GestureDetector: a double tap likes the theme and a confirmed single tap toggles
 * preview. The preview and mute flags are static, so all instances share them; togglePreview flips
 * the flag, asks the ThemeDetailsAdapter to rebind the other pages, updates this page's groups and
 * posts EventBus events. bind must supply a ThemeData before the like, share or label methods read
 * themeData, and the player listener that setPlayerView adds is removed again in
 * onDetachedFromWindow.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.view.LoadingView;

import unnamed.CallEventMessage;
import unnamed.SetShowAnimationListener;
import unnamed.NavigationBarUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FeatureSwitchUtils;
import unnamed.MainThreadHandler;
import unnamed.WebLinkOpener;
import unnamed.AnalyticsTracker;
import unnamed.Optional;
import unnamed.CallShowSettings;
import unnamed.PathUtil;
import unnamed.Event;
import unnamed.EventBusUtil;

public class VideoItemView extends BaseConstraintLayout {

    /**
     * true 正在预览, false 未预览
     */
    public static boolean isPreviewing;
    /**
     * Shared by every page: updateVoiceIcon reads it, and VideoPlayerView reads it through
     * isMuteStatic when it starts or loads a video, setting the volume to 0 or full.
     */
    public static boolean isMute;
    /**
     * Event type for preview changes, derived from the class's simple name; togglePreview posts it
     * with true on leaving preview and false on entering it.
     */
    public static final int TAG_HASH = VideoItemView.class.getSimpleName().hashCode();
    public ThemeData themeData;
    public TextView shareView;
    public View pauseView;
    public TextView setShowView;
    public TextView setPreviewView;
    public TextView setShowPreviewView;
    public ImageView answerView;
    public TranslateAnimation answerAnimation;
    public VideoPlayerView playerView;

    public GestureDetector gestureDetector;
    public LottieAnimationView likeAnimView;
    public Group setShowGroup;
    public Group callGroup;
    public Group authorGroup;
    public int position;
    public ImageView coverView;
    public LoadingView loadingView;
    public ImageView voiceSwitchView;
    public ThemeDetailsAdapter videoAdapter;
    public View bottomBaseLine;
    /**
     * Set only by setRecommendMode; it picks the share event type, gates the recommend-tab events
     * and changes the first-item rule in bind.
     */
    public boolean recommendMode;

    /**
     * Callbacks carry the position the player was loaded for; each handler compares it with this
     * page's position, so events for another page are ignored.
     */
    public VideoPlayerView.PlayerStateListener playerListener = new VideoPlayerView.PlayerStateListener() {
        @Override
        public void onPlaybackStarted() {

        }

        @Override
        public void onPlaybackStopped() {

        }

        @Override
        public void onRenderingStart(int index) {
            if (index == position && coverView != null && coverView.getVisibility() == VISIBLE) {
                // The cover stays for 200 ms after the first frame is rendered before it is
                // hidden; INVISIBLE keeps its layout space.
                coverView.postDelayed(() -> coverView.setVisibility(INVISIBLE), 200);
            }
        }

        @Override
        public void onBufferingStart(int index) {
            if (index == position) {
                loadingView.showLoading("视频缓冲中...");
            }
        }

        @Override
        public void onBufferingEnd(int index) {
            if (index == position) {
                loadingView.hideLoading();
            }
        }
    };

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // In store-check-hide mode one of two alternate layouts is used depending on
        // WebLinkOpener.isAdEnabled(); otherwise the standard detail layout is inflated.
        if(CallShowApplication.getCallShowApplication().isStoreCheckHide()){
            return WebLinkOpener.isAdEnabled()? R.layout.item_theme_detail_nature: R.layout.item_theme_detail_hide;
        }
        return R.layout.item_theme_detail;
    }

    /**
     * 设置 列表详情页底部 设置铃声局部显示
     */
    public void setSetShowGroupVisibility(int visibility){
        if(setShowGroup != null){
            setShowGroup.setVisibility(visibility);
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        View videoParentView = findViewById(R.id.view_video_item_video_parent);
        videoParentView.setClickable(true);
        videoParentView.setFocusable(true);
        // The listener reads gestureDetector only when a touch arrives; the field is assigned just
        // below in this same method.
        videoParentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if (themeData != null) {
                    // A double tap only ever likes: a theme that is already liked is not toggled
                    // back, unlike in refreshLikeState.
                    if (!themeData.isLike()) {
                        PathUtil.toggleLike(themeData);
                    }
                    TextView likeView = findViewById(R.id.view_video_item_like);
                    // 点赞数量 下方的图标
                    int resId = themeData.isLike() ? (CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_sel_hide : R.mipmap.ic_video_like_sel) : (CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor);
                    // The icon depends on two conditions, liked or not and hide mode or not, which
                    // gives one of four drawables; it is set as the top compound drawable above
                    // the count text.
                    likeView.setText(themeData.getLikeCountText());
                    likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0);
                    if (themeData.isLike()) {
                        showLikeAnimation();
                    }
                    // 点赞
                    AnalyticsTracker.trackClick("视频详情页", "收藏", "");
                }
                // Returns the base listener's result rather than consuming the event; the like
                // work above is already done.
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // GestureDetector fires this only after ruling out a double tap, so a double tap
                // likes without also toggling preview.
                onClick(R.id.view_video_item_video_parent);
                return true;
            }
        });
        likeAnimView = findViewById(R.id.view_video_item_like_anim);
        voiceSwitchView = findViewById(R.id.view_video_item_voice_switch);
        coverView = findViewById(R.id.view_video_item_cover);
        callGroup = findViewById(R.id.view_video_item_call_group);
        authorGroup = findViewById(R.id.view_video_item_author_group);
        setShowGroup = findViewById(R.id.view_video_item_set_show_group);
        setShowView = findViewById(R.id.view_video_item_set_show);
        setShowPreviewView = findViewById(R.id.view_video_item_set_show_preview);
        shareView = findViewById(R.id.view_video_item_share);
        // onClick(int) below handles only the share id among these four registrations.
        setOnClickListener(R.id.view_video_item_share);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        setOnClickListener(R.id.view_video_item_ring);
        setOnClickListener(R.id.view_video_item_wallpaper);
        answerView = findViewById(R.id.view_video_item_answer);
        pauseView = findViewById(R.id.view_video_item_pause);
        bottomBaseLine = findViewById(R.id.bottom_base_line);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // setPreviewView is looked up only in hide mode, so it stays null otherwise.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            setPreviewView = findViewById(R.id.view_video_item_set_preview);
            setOnClickListener(R.id.view_video_item_set_preview);
        }
    }

    public void toggleMute() {
        // Flips the flag shared by all pages; the icon and player volume change only when
        // updateVoiceIcon and the player's setIsMute are called afterwards.
        isMute = !isMute;
    }

    public void refreshLikeState() {
        if (themeData != null) {
            // Unlike the double tap, this toggles in both directions and tracks either a like or
            // an unlike.
            PathUtil.toggleLike(themeData);
            TextView likeView = findViewById(R.id.view_video_item_like);
            // 点赞数量 下方的图标
            int resId = themeData.isLike() ? (CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_sel_hide : R.mipmap.ic_video_like_sel) : (CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor);
            likeView.setText(themeData.getLikeCountText());
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0);
            if (themeData.isLike()) {
                showLikeAnimation();
            }
            // 点赞
            AnalyticsTracker.trackClick("视频详情页", themeData.isLike() ? "收藏" : "取消收藏", "");
        }
    }

    public void hideCoverDelayed() {
        // The same delayed hide as onRenderingStart, without the position check.
        if (coverView != null && coverView.getVisibility() == VISIBLE) {
            coverView.postDelayed(() -> coverView.setVisibility(INVISIBLE), 200);
        }
    }

    public boolean isPreview() {
        return isPreviewing;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach shows the cover again, so a reattached page masks the video until
        // onRenderingStart hides it.
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新设置铃声的提示
     */
    private void refreshSetShowHint() {
        // In preview the label is hidden now and faded back in after 3 s; outside preview any
        // pending fade is cancelled and the label is shown at once.
        if (isPreviewing) {
            setShowView.setVisibility(View.GONE);
            hideSetShowHintDelayed();
        } else {
            showSetShowHint();
        }
    }

    /**
     * 渐显设置铃声的提示
     */
    public Runnable hideSetShowRunnable = () -> {
        // Despite the field name, this shows setShowView and fades it once from alpha 0 to 1 over
        // 300 ms; it is posted on the main thread with a 3000 ms delay.
        setShowView.setVisibility(VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(new SetShowAnimationListener(this));
        setShowView.startAnimation(alphaAnimation);

    };

    private void hideSetShowHintDelayed() {
        MainThreadHandler.postDelayed(hideSetShowRunnable, 3000);
    }

    private void showSetShowHint() {
        // Removing the pending runnable first keeps a delayed fade-in from replaying on a label
        // that is already shown.
        MainThreadHandler.removeCallbacks(hideSetShowRunnable);
        setShowView.setVisibility(View.VISIBLE);
    }

    private void startAnswerAnimation() {
        // Created once and reused: the answer button moves up 100 px and back, 200 ms each way,
        // repeating until stopAnswerAnimation cancels it.
        if (answerAnimation == null) {
            answerAnimation = new TranslateAnimation(0, 0, 0, -100);
            answerAnimation.setInterpolator(new AccelerateInterpolator());
            answerAnimation.setDuration(200);
            answerAnimation.setRepeatCount(Animation.INFINITE);
            answerAnimation.setRepeatMode(Animation.REVERSE);
        }
        answerView.startAnimation(answerAnimation);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.view_video_item_video_parent) {
            togglePreview();
        } else if (id == R.id.view_video_item_share) {
            // 分享
            if (getContext() != null && themeData != null) {
                // 24:预览页面分享 25:推荐页面分享
                int callEventType = recommendMode ? 25 : 24;
                // The theme itself travels with the event; nothing is sent when the context or
                // themeData is null.
                EventBus.getDefault().post(new Event(callEventType, themeData));
                AnalyticsTracker.trackClick("视频详情页", "分享", "");
            }
        }else if (id == R.id.view_video_item_set_preview) {
            togglePreview();
        }
    }

    /**
     * Page label used in analytics; setRecommendMode replaces it.
     */
    public String pageName = "视频详情页";

    private void togglePreview() {
        // Both branches flip the shared flag before resetVideoStates and refreshAdapterItems, so
        // the other pages rebind against the new state; setPreviewState then reads the flag.
        if (isPreviewing) {
            isPreviewing = false;
            videoAdapter.resetVideoStates();
            refreshAdapterItems();
            setPreviewState(true);
            EventBus.getDefault().post(new Event(TAG_HASH, true));
            // Leaving preview posts the TAG_HASH event with true and CallEventMessage 19; entering
            // it posts false and 18.
            EventBus.getDefault().post(new CallEventMessage(19));
            setShowRecommendTab(true);
        } else {
            // Entering preview clears any user pause lock, resumes the player and hides the pause
            // icon, but only when both a player and a theme are attached.
            if (playerView != null && themeData != null) {
                pauseView.setVisibility(GONE);
                playerView.setPlaybackEnabled(true);
            }
            isPreviewing = true;
            videoAdapter.resetVideoStates();
            refreshAdapterItems();
            setPreviewState(false);

            AnalyticsTracker.trackClick(pageName, "点击预览按钮", "");

            EventBus.getDefault().post(new Event(TAG_HASH, false));
            EventBus.getDefault().post(new CallEventMessage(18));

            setShowRecommendTab(false);
        }
    }

    private void setShowRecommendTab(boolean type) {
        // Recommend-tab events go out only in recommend mode: 10 when preview ends and 11 when it
        // starts.
        if (!recommendMode) {
            return;
        }
        EventBusUtil.post(type ? 10 : 11);
    }

    public void updateSetShowLabels(boolean type) {
        // Requires themeData to be bound whenever either label view exists; the text is the
        // current-theme label, or one of two wordings of set-as-call-show depending on hide mode.
        Optional.ofNullable(setShowView).ifPresent(view -> {
            view.setText(themeData.isCurrentTheme() ? "当前主题" : CallShowApplication.getCallShowApplication().isStoreCheckHide() ? "设来电秀" : "设为来电秀");
        });
        Optional.ofNullable(setShowPreviewView).ifPresent(view -> {
            view.setText(themeData.isCurrentTheme() ? "当前主题" : CallShowApplication.getCallShowApplication().isStoreCheckHide() ? "设来电秀" : "设为来电秀");
        });
    }

    private void stopAnswerAnimation() {
        // No animation exists before the first startAnswerAnimation call, so the null check covers
        // pages that were never put in preview.
        if (answerAnimation != null) {
            answerAnimation.cancel();
            answerView.clearAnimation();
        }
    }

    public static void setIsMute(boolean isMute) {
        VideoItemView.isMute = isMute;
    }

    public static boolean isPreviewingStatic() {
        return isPreviewing;
    }

    public static boolean isMuteStatic() {
        return isMute;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the looping animation and unregisters from the player, so a detached page receives
        // no more player callbacks.
        stopAnswerAnimation();
        super.onDetachedFromWindow();
        if (playerView != null && playerListener != null) {
            playerView.removeListener(playerListener);
        }
    }


    public void showLikeAnimation() {

        // In hide mode the like animation, the hint toast and the like counter are all skipped.
        if(CallShowApplication.getCallShowApplication().isStoreCheckHide()){
            return;
        }

        // The hint toast shows while the stored count is 0 or 1, so only on the first two likes;
        // the count is incremented on every call outside hide mode.
        if (CallShowSettings.getClickLikeNum() < 2) {
            Toast.makeText(getContext(), "可以在‘设置-我喜欢的’查看喜欢的视频", Toast.LENGTH_SHORT).show();
        }
        CallShowSettings.incrementClickLikeNum();
        if (likeAnimView != null) {
            likeAnimView.setAnimation("lottie/like_anim.json");
            likeAnimView.setImageAssetsFolder("lottie/likeanim");
            likeAnimView.setVisibility(VISIBLE);
            likeAnimView.playAnimation();
            // The view is hidden again once the animation ends.
            likeAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    likeAnimView.setVisibility(GONE);
                }
            });
        }

    }

    /**
     * 刷新适配器中当前位置之前和之后的item
     */
    public void refreshAdapterItems() {
        if (videoAdapter != null) {
            int itemCount = videoAdapter.getItemCount();
            // This range covers the items before this one: at position 3 it is 0 to 2, and at
            // position 0 the count is 0, so no call is made.
            int prevCount = position - 0;
            if (prevCount > 0) {
                videoAdapter.notifyItemRangeChanged(0, prevCount);
            }
            // Starting after position leaves this page's own item out, so the adapter does not
            // rebind the view whose state togglePreview is changing.
            int nextStart = position + 1;
            int nextCount = itemCount - nextStart + 1;
            if (nextCount > 0) {
                videoAdapter.notifyItemRangeChanged(nextStart, nextCount);
            }
        }
    }

    public void setPlayerView(VideoPlayerView playerView) {
        // Requires non-null pauseView and playerView; the listener added here is removed in
        // onDetachedFromWindow.
        pauseView.setVisibility(GONE);
        this.playerView = playerView;
        this.playerView.addListener(playerListener);
    }

    public void setPreviewState(boolean isPlay) {
        // Acts only when callGroup's visibility differs from what isPreviewing requires, so
        // repeated calls do not restart the answer animation.
        if (callGroup.getVisibility() != (isPreviewing ? View.VISIBLE : View.GONE)) {
            callGroup.setVisibility(isPreviewing ? View.VISIBLE : View.GONE);
            // Preview shows the call group and hides the author and set-show groups; leaving
            // preview does the reverse and stops the answer bounce.
            authorGroup.setVisibility(isPreviewing ? View.GONE : View.VISIBLE);
            setShowGroup.setVisibility(isPreviewing ? View.GONE : View.VISIBLE);
            if (isPreviewing) {
                startAnswerAnimation();
            } else {
                stopAnswerAnimation();
            }
        }
    }

    /**
     * No page of the theme feed is a red-package page.
     */
    public boolean isRedPackageItem() {
        return false;
    }

    public void setVideoAdapter(ThemeDetailsAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public void updateVoiceIcon() {
        // Reads the shared mute flag; call this after toggleMute or setIsMute to refresh the icon.
        voiceSwitchView.setImageResource(isMute ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open);
    }

    public void setRecommendMode() {
        this.pageName = "首页-推荐";
        this.recommendMode = true;
        // Recommend mode drops the back and voice-switch controls and raises the bottom line by 34
        // dp; requestLayout makes the new margin take effect.
        findViewById(R.id.view_video_item_back).setVisibility(GONE);
        voiceSwitchView.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBaseLine.getLayoutParams();
        layoutParams.bottomMargin = NavigationBarUtils.dp2px(bottomBaseLine.getContext(), 34);
        bottomBaseLine.requestLayout();
    }

    public void bind(ThemeData themeData, int position) {
        // position and themeData are stored first because the player listener and the like
        // handlers read them.
        this.position = position;
        this.themeData = themeData;
        if(!CallShowApplication.getCallShowApplication().isStoreCheckHide()){
            // Outside hide mode, share is shown only when not previewing and when the theme has a
            // non-empty ring URL.
            shareView.setVisibility((!isPreviewing && !TextUtils.isEmpty(themeData.getRingUrl())) ? View.VISIBLE : View.GONE);
        }
        if (setShowGroup != null) {
            // 非推荐模式下的第一项在开关打开时，或预览模式时，不显示
            setShowGroup.setVisibility(((!recommendMode && position == 0 && FeatureSwitchUtils.isEnabled()) || isPreviewing) ? View.INVISIBLE : View.VISIBLE);
            if(CallShowApplication.getCallShowApplication().isStoreCheckHide()){
                // Hide mode overrides the rule above: bind makes the set-show group visible and
                // hides the call group.
                setShowGroup.setVisibility(VISIBLE);
                callGroup.setVisibility(GONE);
            }
        }
    }
}
