/*
 * Header of the task center: shows the user's total and today's points with a money estimate, a
 * seven-column sign-in grid with one action button, and an optional banner image. Point values
 * arrive through updateUserInfo, animatePoints or the delayed refreshPoints, and userInfo holds
 * the baseline that animatePoints counts up from, so updateUserInfo must have run before an
 * animated change shows anything. Sign state arrives through updateSignState, which sets the
 * button label. handleSignAction is reached from the button and from the adapter callback a, and
 * applies the same conditions to choose which SignActionListener callback fires. Animators are
 * stopped when the view leaves the window.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SignAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.view.dialog.SignItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

import unnamed.CacheManager;
import unnamed.ActivityLauncher;
import unnamed.MainThreadHandler;
import unnamed.NumberFormatUtils;
import unnamed.AnalyticsTracker;
import unnamed.AdConfigStore;
import unnamed.Optional;

/**
 * 任务中心顶部
 */
public class TaskHeaderView extends BaseConstraintLayout implements BaseQuickAdapter.j {

    public TextView goldCoinText;
    public TextView todayGoldCoinText;
    public TextView exchangeText;
    public TextView signButton;
    public ImageView signGiftView;
    public ImageView bannerView;

    public RecyclerView signRecycler;
    public SignAdapter signAdapter;

    /**
     * Last values written to the text views; animatePoints counts from it and replaces it when its
     * animation ends or is cancelled.
     */
    public UserData.UserInfo userInfo;
    /**
     * Latest sign state; null until updateSignState gets a non-null value, and handleSignAction
     * does nothing while it is null.
     */
    public SignStateData.SignStateInfo signStateInfo;
    public BannerData.Data bannerData;

    public SignActionListener clickListener;

    /**
     * Only one point animation runs at a time, because animatePoints cancels the previous one
     * before starting another.
     */
    public ValueAnimator pointAnimator;
    public ObjectAnimator rotateAnimator;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Reads the stored totals from AdConfigStore, not userInfo, and the Optional check skips the
     * update when init has not yet bound the views. It does not change userInfo, so a later
     * animatePoints still counts from the older baseline.
     */
    public Runnable refreshTask = () -> Optional.ofNullable(goldCoinText).ifPresent(v -> {
        long point = AdConfigStore.getTotalPoint();
        long todayPoint = AdConfigStore.getTodayPoint();

        goldCoinText.setText(String.valueOf(point));
        // Points convert to money at 10000 per unit, formatted with 2 as the digit argument: 12345
        // points gives 1.2345 before formatting.
        exchangeText.setText("≈" + NumberFormatUtils.format(point / 10000d, 2) + "元");
        todayGoldCoinText.setText(todayPoint + "");
    });

    public TaskHeaderView(Context context) {
        super(context);
    }

    public TaskHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index of today's entry in the sign list: after signing today it is the day just signed,
     * otherwise the next day to sign. With signDays 3, that is index 2 when signed today and index
     * 3 when not.
     */
    private int getTodayPosition() {
        return signStateInfo.isSignToday() ? signStateInfo.getSignDays() - 1 : signStateInfo.getSignDays();
    }

    /**
     * True only when the sign list exists and its entry at getTodayPosition has state 1;
     * updateSignState and handleSignAction treat a non-1 state after signing as the case that
     * offers the extra reward.
     */
    private boolean isTodayRewardClaimable() {
        if (signStateInfo == null || signStateInfo.getSignList() == null) {
            return false;
        }
        SignStateData.SignItem signItem = signStateInfo.getSignList().get(getTodayPosition());
        return signItem != null && signItem.getState() == 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_task_header;
    }

    @Override
    public void init(Context mContext, AttributeSet attributeSet) {
        goldCoinText = findViewById(R.id.tv_goldcoin);
        todayGoldCoinText = findViewById(R.id.tv_today_goldcoin);
        exchangeText = findViewById(R.id.tv_exchange);
        signButton = findViewById(R.id.btn_sign);
        signGiftView = findViewById(R.id.iv_sign_gift);
        signRecycler = findViewById(R.id.rv_task_signin);
        bannerView = findViewById(R.id.iv_task_center_banner);

        signRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        SignItemDecoration signItemDecoration = new SignItemDecoration();
        signRecycler.addItemDecoration(signItemDecoration);
        // Created with no data; updateSignState passes the sign state on later.
        signAdapter = SignAdapter.newInstance(null);
        signAdapter.a(this);
        signRecycler.setAdapter(signAdapter);
        // Of these ids, onClick below acts only on the button, the gift image and the exchange
        // link.
        setOnClickListener(R.id.cl_task_signin);
        setOnClickListener(R.id.btn_sign);
        setOnClickListener(R.id.tv_excahnge_coin);
        setOnClickListener(R.id.iv_sign_gift);
        setOnClickListener(R.id.iv_task_center_banner);
    }

    @Override
    public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        handleSignAction();
    }

    /**
     * Not yet signed with signing allowed fires onSignClick; already signed with today's entry not
     * at state 1 fires onExtraRewardClick; any other state, or a null listener, fires nothing.
     * These match the three labels set in updateSignState.
     */
    public void handleSignAction() {
        if (signStateInfo == null) {
            return;
        }
        //判断是否可签到，是否有额外奖励领取
        if (!signStateInfo.isSignToday() && signStateInfo.canSign()) {
            if (clickListener != null) {
                clickListener.onSignClick();
                return;
            }
        }
        if (!isTodayRewardClaimable() && signStateInfo.isSignToday()) {
            if (clickListener != null) {
                clickListener.onExtraRewardClick();
            }
        }
    }

    // 延迟刷新金币显示
    @SuppressLint("SetTextI18n")
    public void refreshPoints() {
        // Removing any pending run first means several calls within 600 ms lead to a single
        // refresh, 600 ms after the last call.
        MainThreadHandler.removeCallbacks(refreshTask);
        MainThreadHandler.postDelayed(refreshTask, 600L);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.btn_sign://签到 , 立即签到 , 额外奖励 , 明日再来

                handleSignAction();
                break;
            case R.id.iv_sign_gift://宝箱
                break;
            case R.id.tv_excahnge_coin://我的金币兑换
                ActivityLauncher.openExchange(getContext());
                break;
            default:
                break;
        }

        // The exchange link and the gift image both send the same tracking event, after the switch
        // above has run.
        if (viewId == R.id.tv_excahnge_coin || viewId == R.id.iv_sign_gift) {

            AnalyticsTracker.trackClick(
                    "\u4efb\u52a1\u4e2d\u5fc3",
                    "\u7b7e\u5230\u5b9d\u7bb1",
                    ""
            );

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so the cancel callback does not call updateUserInfo
        // on a detached view.
        if (pointAnimator != null) {
            pointAnimator.removeAllListeners();
            pointAnimator.cancel();
        }
        cancelRotateAnimation();
    }

    public void setClickListener(SignActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void updateUserInfo(UserData.UserInfo userInfo) {
        // Until init has bound the views, neither the display nor userInfo changes.
        if (userInfo == null || goldCoinText == null) {
            return;
        }
        this.userInfo = userInfo;
        goldCoinText.setText(String.valueOf(this.userInfo.getPoint()));
        exchangeText.setText("≈" + NumberFormatUtils.format(this.userInfo.getPoint() / 10000d, 2) + "元");
        todayGoldCoinText.setText(String.valueOf(this.userInfo.getTodayPoint()));
    }

    /**
     * Shows the first picture of the first banner stored under dynamicReplace; a missing key, an
     * empty list, or a null first entry or URL leaves the banner view unchanged.
     */
    public void loadBanner(Map<String, List<BannerData.BannerInfo>> bannerInfoList, String dynamicReplace, boolean requestSuc) {
        if (bannerInfoList == null || dynamicReplace == null) {
            return;
        }
        if (!(bannerInfoList.containsKey(dynamicReplace) && !bannerInfoList.get(dynamicReplace).isEmpty())) {
            return;
        }
        if (bannerInfoList.get(dynamicReplace) != null && bannerInfoList.get(dynamicReplace).get(0) != null && !bannerInfoList.get(dynamicReplace).get(0).getPicUrlList().isEmpty() && bannerInfoList.get(dynamicReplace).get(0).getPicUrlList().get(0) != null) {
            String url = bannerInfoList.get(dynamicReplace).get(0).getPicUrlList().get(0);
            if (url != null) {
                // The view is made visible before loading, but gets its click listener only once
                // the image is ready.
                bannerView.setVisibility(VISIBLE);
                CacheManager.loadImage(bannerView
                        , url, getContext(), new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<GifDrawable> target, boolean b) {
                        // Returning false lets the image library go on with its usual failure
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object obj, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                        // The redirect is looked up in the map at click time, so the entry present
                        // then is the one opened.
                        bannerView.setOnClickListener(v -> {
                            ActivityLauncher.launch(getContext(), bannerInfoList.get(dynamicReplace).get(0).getRedirectDtoString(), null);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        // Returning false lets the loaded image be set on the view as normal.
                        return false;
                    }
                });
            }
        }
    }

    public interface SignActionListener {
        /**
         * 签到
         */
        void onSignClick();

        /**
         * 额外奖励
         */
        void onExtraRewardClick();

        void onGiftClick();

        void onExchangeClick();

    }

    /**
     * 金币数变化动画
     */
    public void animatePoints(UserData.UserInfo target, boolean animation) {
        // Needs a baseline from an earlier updateUserInfo; without one the call changes nothing,
        // even with animation off.
        if (target == null || userInfo == null) {
            return;
        }
        if (animation) {
            // Listeners go before cancel so the old animation's cancel callback does not jump the
            // display to its own target.
            if (pointAnimator != null) {
                pointAnimator.removeAllListeners();
                pointAnimator.cancel();
            }
            // The animated value is the change in today's points, added on each frame to both
            // baselines. With a baseline of 1000 total and 50 today and a target of 80 today, the
            // range is 0 to 30 and the midpoint frame shows 1015 and 65. A negative difference
            // counts down.
            pointAnimator = ValueAnimator.ofInt(0, target.getTodayPoint() - userInfo.getTodayPoint());
            pointAnimator.setInterpolator(new LinearInterpolator());
            pointAnimator.setDuration(480);
            pointAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (goldCoinText == null) {
                        return;
                    }
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    int currPoint = animatedValue + userInfo.getPoint();
                    // When the target total is below the baseline, the total shows the target on
                    // every frame while today's count still animates.
                    if (target.getPoint() < userInfo.getPoint()) {
                        currPoint = target.getPoint();
                    }
                    int currTodayPoint = animatedValue + userInfo.getTodayPoint();
                    goldCoinText.setText(String.valueOf(currPoint));
                    exchangeText.setText("≈" + NumberFormatUtils.format(currPoint / 10000d, 2) + "元");
                    todayGoldCoinText.setText(currTodayPoint + "");
                }
            });
            pointAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                // End and cancel both settle on the exact target values and make the target the
                // new baseline, since the total shown during frames is derived from today's change
                // and need not equal the target total.
                @Override
                public void onAnimationEnd(Animator animator) {
                    updateUserInfo(target);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    updateUserInfo(target);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // A run takes 200 ms of delay plus 480 ms of linear counting.
            pointAnimator.setStartDelay(200);
            pointAnimator.start();
        } else {
            updateUserInfo(target);
        }
    }

    /**
     * A null state is ignored, keeping the previous button label and grid.
     */
    public void updateSignState(SignStateData.SignStateInfo signStateInfo) {
        if (signStateInfo != null) {
            this.signStateInfo = signStateInfo;
            signAdapter.updateSignInfo(signStateInfo);
            //签到按钮
            if (!this.signStateInfo.isSignToday() && signStateInfo.canSign()) {
                signButton.setEnabled(true);
                signButton.setText("立即签到");
            } else if (!isTodayRewardClaimable() && signStateInfo.isSignToday()) {
                signButton.setEnabled(true);
                signButton.setText("额外奖励");
            } else {
                signButton.setText("明日再来");
                signButton.setEnabled(false);
                cancelRotateAnimation();
            }

        }
    }

    /**
     * Swings the view to -40 and 40 degrees in turn at each tenth of a 1500 ms cycle, back to 0 at
     * the end, repeating until cancelRotateAnimation ends it.
     */
    private void startRotateAnimation(ImageView target) {
        cancelRotateAnimation();
        PropertyValuesHolder rotateFrames = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat( 0f, 0f),
                Keyframe.ofFloat( 0.1f, -40f),
                Keyframe.ofFloat( 0.2f, 40f),
                Keyframe.ofFloat( 0.3f, -40f),
                Keyframe.ofFloat( 0.4f, 40f),
                Keyframe.ofFloat( 0.5f, -40f),
                Keyframe.ofFloat( 0.6f, 40f),
                Keyframe.ofFloat( 0.7f, -40f),
                Keyframe.ofFloat( 0.8f, 40f),
                Keyframe.ofFloat( 0.9f, -40f),
                Keyframe.ofFloat( 1.0f, 0f)
        );

        // A held animator is restarted rather than rebuilt; cancelRotateAnimation clears the field
        // only for an animator that had started.
        if (rotateAnimator == null){
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(target, rotateFrames);
            rotateAnimator.setDuration(1500);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    private void cancelRotateAnimation() {
        if (rotateAnimator != null) {
            if (rotateAnimator.isStarted()) {
                // Calling end before cancel jumps to the final keyframe, leaving the view at 0
                // degrees instead of wherever the swing stopped.
                rotateAnimator.end();
                rotateAnimator.cancel();
                rotateAnimator.removeAllListeners();
                rotateAnimator = null;
            }
        }

    }

    /**
     * Switches the text view to uniform auto-size between minSize and maxSize sp in 1 sp steps.
     */
    private void setAutoSizeText(TextView goldCoinText, int minSize, int maxSize) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(goldCoinText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                goldCoinText,
                minSize,
                maxSize,
                1,
                TypedValue.COMPLEX_UNIT_SP);
    }

}
