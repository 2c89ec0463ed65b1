/*
 * Shows a reward dialog for new users with an animated accept button, a countdown that reveals the
 * close button, a clickable agreement line and a native ad. show() checks that the activity is
 * alive, makes the dialog non-cancelable and stores the source label and callback. initViews then
 * finds the views, starts the animation, the countdown and the ad load, and records the dialog
 * display under trackCode. Each button dismisses first and then calls the callback's onConfirm or
 * onCancel. A loaded ad is rendered into the container only while the activity is still alive.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.ActivityLauncher;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.CountDownHelper;

/**
 * 新用户奖励弹窗
 */
public class NewUserRewardDialog extends BaseDialog {
    /**
     * One helper per dialog, started from initViews through startCountDown.
     */
    public CountDownHelper countDownTimer = new CountDownHelper();
    public ImageView tagIcon;
    public TextView descriptionText;
    public View negativeButton;
    public View countdownView;
    public TextView secondText;
    public TextView agreementText;
    public ImageView adImage;
    public LottieAnimationView animationView;

    public ViewGroup adContainer;

    public AdWorker adWorker;
    public String adId;

    public int trackCode;

    /**
     * The label sent with every analytics call. It stays null unless setSource is called, which
     * show() does.
     */
    public String source;

    public NewUserRewardDialog() {
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 便捷显示方法
     *
     * @param source      新人弹窗位置
     * @param activity    调用上下文
     * @param dialogClose 弹框关闭回调
     */
    public static void show(FragmentActivity activity, String source, DialogCallback dialogClose) {
        // A missing, finishing or destroyed activity returns early, so no dialog is created for
        // it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        NewUserRewardDialog dialog = new NewUserRewardDialog(activity);
        dialog.setCancelable(false);
        dialog.setSource(source);
        dialog.setCallback(dialogClose);
        dialog.showDialog(dialog.getDialogTag());

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_reward;
    }

    @Override
    public void initViews(View rootView) {
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        setDimAmount(0);
        trackCode = 53;
        adContainer = rootView.findViewById(R.id.ad_view);
        descriptionText = rootView.findViewById(R.id.tv_ad_desc);
        adImage = rootView.findViewById(R.id.iv_ad_image);
        tagIcon = rootView.findViewById(R.id.iv_ad_tag);
        agreementText = rootView.findViewById(R.id.tv_ask);
        negativeButton = findViewById(R.id.btn_negative);
        countdownView = findViewById(R.id.countdown_view);
        secondText = (TextView) findViewById(R.id.tv_second);
        animationView = (LottieAnimationView) findViewById(R.id.btn_positive);
        // The views above must be found first, because setupLottie, setupAgreementText and
        // startCountDown write to them.
        setupLottie();
        setupAgreementText();
        startCountDown();

        registerClick(R.id.btn_positive);
        registerClick(R.id.btn_negative);
        loadAd();
        // Reads source, so setSource must run before the views are built; show() sets it before
        // showDialog.
        AnalyticsTracker.trackBuyProductDialog(source, trackCode);
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btn_positive:
                //领取奖励
                AnalyticsTracker.trackDialogClick(source, 53, "领取奖励");
                // Dismisses before invoking the callback. The close path below keeps the same
                // order.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case R.id.btn_negative:
                //关闭
                AnalyticsTracker.trackDialogClick(source, 53, "关闭");
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    /**
     * Spans use character offsets into the text. Each link span covers one title with its
     * brackets, e.g. 7 to 13 runs from the first 《 through its closing 》. The white spans 8 to 12
     * cover only the four characters inside.
     */
    private void setupAgreementText() {
        String text = "继续即表明同意《用户协议》《隐私政策》及《提现规则》";
        SpannableStringBuilder spanLink = new SpannableStringBuilder(text);
        // Link types 0, 1 and 2 map to the user agreement, privacy policy and withdrawal rules
        // pages in AgreementSpan.onClick. Index 19, between the second and third spans, is not
        // clickable.
        spanLink.setSpan(new AgreementSpan(0), 7, 13,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanLink.setSpan(new AgreementSpan(1), 13, 19,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanLink.setSpan(new AgreementSpan(2), 20, 26,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spanLink.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 8, 12,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanLink.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 14, 18,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanLink.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 21, 25,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the tap highlight. LinkMovementMethod is what lets the
        // ClickableSpans receive taps.
        agreementText.setHighlightColor(0x00000000);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spanLink);
    }

    /**
     * Passes 3500 to CountDownHelper. Each tick shows totalSecond with an s suffix, and onFinish
     * swaps the countdown for the close button.
     */
    private void startCountDown() {
        countDownTimer.start(3500, new CountDownHelper.Callback() {
            @Override
            public void onTick(int hour, int minute, int second, int totalSecond) {
                if (secondText == null) {
                    return;
                }
                secondText.setText(totalSecond + "s");
            }

            @Override
            public void onFinish() {
                if (countdownView == null) {
                    return;
                }
                // INVISIBLE keeps the countdown's layout space, unlike GONE.
                countdownView.setVisibility(View.INVISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing without a host activity. Otherwise it requests ad 751 with adContainer as the
     * banner container.
     */
    private void loadAd() {
        if (getActivity() == null) {
            return;
        }

        adId = "751";
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        AdWorkerParams p = new AdWorkerParams();

        p.setBannerContainer(adContainer);
        // Each callback calls super first. trackSceneAd gets 0 as its last argument on failure and
        // 1 on load.
        adWorker = new AdWorker(getActivity(), new SceneAdRequest(adId), p, new AdEventListener() {
            @Override
            public void onAdClicked() {
                AnalyticsTracker.trackExposureClick("", 2, 0,
                        adId, trackCode, "");
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                AnalyticsTracker.trackSceneAd(3, "", null, adId, 0);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //广告内容加载成功
                NativeAd nativeAd = adWorker.getNativeAdData();
                if (nativeAd != null) {
                    renderAd(nativeAd);
                }

                AnalyticsTracker.trackSceneAd(3, "", null, adId, 1);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                //曝光
                AnalyticsTracker.trackExposure("", 2, 0,
                        adId, trackCode, "");
            }
        });
        adWorker.loadDefault();
    }

    private void setupLottie() {
        animationView.setImageAssetsFolder("lottie/newuser");
        animationView.setAnimation("lottie/new_user.json");
        // -1 repeats without end, and repeat mode 2 is Lottie's reverse mode, so the animation
        // plays forward and back continuously.
        animationView.setRepeatCount(-1);
        animationView.setRepeatMode(2);
        animationView.playAnimation();
    }

    private void renderAd(NativeAd<?> nativeAd) {
        // If the ad callback fires after the activity is finishing or destroyed, nothing is drawn.
        if (getActivity() != null && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            if (nativeAd != null) {
                //广告介绍
                descriptionText.setText(nativeAd.getDescription());
                //广告logo
                tagIcon.setImageResource(nativeAd.getAdTag());
                //加载广告图片
                if (nativeAd.getImageUrlList() != null && !nativeAd.getImageUrlList().isEmpty()) {
                    String url = nativeAd.getImageUrlList().get(0);
                    // Uses the first image URL; an ad without one shows no image.
                    CacheManager.getInstance().getImageLoader().loadImage(adImage, url, getContext());
                    adImage.setVisibility(View.VISIBLE);
                }
                // Registers adContainer for both arguments whether or not an image loaded. An
                // exposure is also reported here, as well as in onAdShowed.
                nativeAd.registerView(adContainer, adContainer);
                AnalyticsTracker.trackExposure("", 2, 0,
                        adId, trackCode, "");
            }
        }
    }

    /**
     * Static, so a span holds no reference to the dialog. Pages open with
     * CallShowApplication.getContext().
     */
    public static class AgreementSpan extends ClickableSpan {
        public int linkType;

        public AgreementSpan(int type) {
            this.linkType = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            // Any other linkType opens nothing but still records the click.
            if (linkType == 0) {
                ActivityLauncher.openUserAgreement(CallShowApplication.getContext());
            } else if (linkType == 1) {
                ActivityLauncher.openPrivacyPolicy(CallShowApplication.getContext());
            } else if (linkType == 2) {
                ActivityLauncher.openWithdrawRule(CallShowApplication.getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    public NewUserRewardDialog(FragmentActivity activity) {
        super(activity);
    }
}
