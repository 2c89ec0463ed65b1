/*
 * Shows a daily check-in dialog with a seven-column grid of days, a main button, an optional
 * normal-sign button, tip texts and a native ad. The button labels and which views show depend on
 * the mode value and the sign-in state. The static show method sets the title, mode, state and
 * listener before it calls initView, because initView reads them only once. Button clicks dismiss
 * the dialog, then call SignActionListener, then send a click report. In EARN_MORE mode a
 * countdown replaces the tip text and, when it ends, dismisses the dialog. onDestroy releases the
 * ad worker and cancels the timer.
 */
package com.obraren.callshow.dialog;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SignAdapter;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.view.dialog.SignItemDecoration;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.CountDownHelper;
import unnamed.TimeFormatter;

/**
 * 签到弹窗
 */
public class SignDialog extends BaseDialog {

    /**
     * <p>mode : 标识模式;
     * 0:高级签到;
     * 1:赚更多现金;
     * 2:签到结束</p>
     */
    public int mode;

    /**
     * Drives every text and the grid; when it is null, initView stops after looking up the button
     * and tip views, so the grid, ad and view report are skipped.
     */
    public SignStateData.SignStateInfo signState;

    /**
     * Optional; every callback checks it for null first, so a dialog without a listener still
     * dismisses normally.
     */
    public SignActionListener listener;

    //按钮跳转
    public TextView positiveButton;
    /**
     * Shown only in ADVANCED mode, and hidden there on the third or seventh day when that day's
     * cash reward flag is on.
     */
    public TextView normalSignButton;
    /**
     * Hidden in ADVANCED mode; in EARN_MORE it shows the running countdown, and in FINISHED a
     * fixed used-up message.
     */
    public TextView signTipsView;
    public TextView redEnvelopeTipsView;
    public TextView advancedSignGuideView;

    public RecyclerView signRecycler;
    public SignAdapter signAdapter;

    //广告
    public ViewGroup adContainer;
    public ImageView adImageView;
    public TextView adDescView;
    public TextView adMoreView;
    public ImageView adTagIcon;
    public ImageView adPackageIcon;
    public TextView adPackageNameView;
    /**
     * Assigned in loadAd before the worker is built, so every ad report carries the slot id.
     */
    public String adSlotId;
    public String adTitle;

    //广告管理类
    public AdWorker adWorker;

    /**
     * Created with the dialog so startCountDown can cancel it before starting and onDestroy can
     * stop it.
     */
    public CountDownHelper countDownTimer = new CountDownHelper();

    //记录数据
    public int statId = 69;
    /**
     * Taken from the title given to show; sent as the page name in the dialog-view and
     * button-click reports.
     */
    public String statSource;

    public SignDialog(FragmentActivity activity) {
        super(activity);
    }

    public SignDialog() {
    }

    /**
     * These setters only store values; they must run before initView, which reads them once to
     * build the views.
     */
    public void setSignState(SignStateData.SignStateInfo signState) {
        this.signState = signState;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(SignActionListener listener) {
        this.listener = listener;
    }

    public void setStatTitle(String statTitle) {
        this.statSource = statTitle;
    }




    /**
     * 获取布局id
     *
     * @return layoutId
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }


    /**
     * 初始化dialog布局等UI操作
     *
     * @param v dialog填充好布局后的父view
     */
    @Override
    public void initView(View v) {

        // Sets the dialog to 80% width with a transparent background and registers the three
        // clickable ids so onViewClick receives their clicks.
        super.setWidthRatio(0.8f);
        super.setBackgroundColor(0);
        super.registerClick(R.id.btn_normal_sign);
        super.registerClick(R.id.btn_positive);
        super.registerClick(R.id.iv_ad_close);


        positiveButton = v.findViewById(R.id.btn_positive);
        normalSignButton = v.findViewById(R.id.btn_normal_sign);
        signTipsView = v.findViewById(R.id.tv_sign_tips);
        redEnvelopeTipsView = v.findViewById(R.id.tv_red_envelope_tips);
        advancedSignGuideView = v.findViewById(R.id.advanced_sign_guide);

        if (signState == null) {
            return;
        }

        // Example: with signDays 1 and the third-day flag on, the tip reads 再签到2天 followed by the
        // 2-yuan reward; with signDays 4 and only the seventh-day flag, it reads 3天 with the
        // 3-yuan reward.
        Spanned redEnvelopeTips = null;
        // The third-day branch is tested first, so when signDays is below 3 and both flags are on,
        // only the 2-yuan tip is shown.
        if (signState.getSignDays() < 3 && signState.isShow3thDayRed()) {
            redEnvelopeTips = Html.fromHtml(
                    "再签到<font color=\"#FF0000\">" + (3 - signState.getSignDays()) + "天</font>可以获得<font color=\"#FF0000\">2元现金红包</font>"
            );
        } else if (signState.getSignDays() < 7 && signState.isShow7thDayRed()) {
            redEnvelopeTips = Html.fromHtml(
                    "再签到<font color=\"#FF0000\">" + (7 - signState.getSignDays()) + "天</font>可以获得<font color=\"#FF0000\">3元现金红包</font>"
            );
        }

        // When neither reward applies, the value stays null and the tip view shows no text.
        redEnvelopeTipsView.setText(redEnvelopeTips);

        switch (mode) {
            case SignMode.ADVANCED:
                String buttonText;
                // Indexes are zero-based, so 2 is the third day and 6 the seventh; on those days,
                // with the matching flag, the main button claims the cash reward.
                if (getCurrentSignIndex() == 2 && signState.isShow3thDayRed()) {
                    buttonText = "领2元现金红包";
                } else if (getCurrentSignIndex() == 6 && signState.isShow7thDayRed()) {
                    buttonText = "领3元现金红包";
                } else {
                    buttonText = "高级签到";
                }
                positiveButton.setText(buttonText);

                // Uses the same reward-day test as the label above, so on a reward day only the
                // claim button remains.
                normalSignButton.setVisibility(getCurrentSignIndex() == 2 && signState.isShow3thDayRed()
                        || getCurrentSignIndex() == 6 && signState.isShow7thDayRed() ? View.GONE : View.VISIBLE);
                normalSignButton.setText("普通签到");
                signTipsView.setVisibility(View.GONE);
                advancedSignGuideView.setVisibility(View.VISIBLE);
                break;
            case SignMode.EARN_MORE:
                positiveButton.setText("赚更多现金");
                normalSignButton.setVisibility(View.GONE);
                signTipsView.setVisibility(View.VISIBLE);
                advancedSignGuideView.setVisibility(View.GONE);
                // Only EARN_MORE starts the timer; the other modes never write to the tip view
                // after this point.
                startCountDown();
                break;
            case SignMode.FINISHED:
                positiveButton.setText("赚更多现金");
                normalSignButton.setVisibility(View.GONE);
                signTipsView.setVisibility(View.VISIBLE);
                signTipsView.setText("今日签到奖励次数已用完");
                advancedSignGuideView.setVisibility(View.GONE);
                break;
        }


        signRecycler = v.findViewById(R.id.rcy_sign);
        // Seven columns, so each row of the grid holds seven consecutive days of the sign list.
        signRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        signRecycler.addItemDecoration(new SignItemDecoration());
        signAdapter = SignAdapter.newInstance(signState);
        signRecycler.setAdapter(signAdapter);

        //广告
        adContainer = v.findViewById(R.id.ad_view);
        adDescView = v.findViewById(R.id.tv_ad_des);
        adImageView = v.findViewById(R.id.iv_ad_image);
        adTagIcon = v.findViewById(R.id.iv_ad_tag);
        adPackageIcon = v.findViewById(R.id.iv_ad_package_icon);
        adPackageNameView = v.findViewById(R.id.tv_ad_package_name);
        adMoreView = v.findViewById(R.id.tv_ad_more);

        // Runs after the ad views are looked up, because bindAd writes into them.
        loadAd();



        // Reports that the dialog was shown, using statSource and statId.
        AnalyticsTracker.trackBuyProductDialog(statSource, statId);
    }

    /**
     * Looks up today's item at getCurrentSignIndex and treats state 1 as a ready reward; a null
     * state, list or item gives false.
     */
    private boolean isTodayRewardReady(){
        boolean todayRewardReady = false;
        if (signState != null && signState.getSignList() != null) {
            SignStateData.SignItem todaySignData = (SignStateData.SignItem) signState.getSignList().get(getCurrentSignIndex());
            if (todaySignData != null && todaySignData.getState() == 1) {
                todayRewardReady = true;
            }
        }
        return todayRewardReady;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWorker != null) {
            adWorker.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }


    /**
     * Zero-based day index; with signDays 3, days 0 to 2 count as signed.
     */
    private boolean isDaySigned(int day) {
        return day < signState.getSignDays();
    }

    /**
     * Example: with signDays 3 and a sign-in already done today, today is index 2; if not yet
     * signed today, today is the next slot, index 3.
     */
    private int getCurrentSignIndex() {
        if (signState.isSignToday()) {
            return signState.getSignDays() - 1;
        } else {
            return signState.getSignDays();
        }
    }


    /**
     * 展示签到界面
     * @param activity
     * @param title 标题
     * @param mode 签到模式
     * @param signState 签到状态
     * @param listener 按钮点击回调
     */
    public static void show(FragmentActivity activity, String title, int mode, SignStateData.SignStateInfo signState, SignActionListener listener) {
        // Skips showing when the activity is missing, finishing or destroyed.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            SignDialog signDialog = new SignDialog(activity);
            signDialog.setCancelable(false);
            signDialog.setStatTitle(title);
            signDialog.setMode(mode);
            signDialog.setSignState(signState);
            signDialog.setListener(listener);
            // initView is called here with the container view, after all the setters have run.
            signDialog.initView(signDialog.getContainerView());
        }
    }

    private void startCountDown() {
        // Cancels first so that calling this again does not leave two timers updating the same
        // view.
        countDownTimer.cancel();
        // Converts seconds to milliseconds with a long multiply, so 90 seconds becomes 90000 ms
        // without int overflow on large values.
        countDownTimer.start(signState.getNextSignSeconds() * 1000L, new CountDownHelper.Callback() {

            @Override
            public void onTick(int days, int hours, int minutes, int seconds) {
                // Pads minutes and seconds to two digits, so 5 minutes 3 seconds reads 05:03.
                signTipsView.setText("下次领取奖励倒计时 " + TimeFormatter.padZero(minutes, 2) + ":" + TimeFormatter.padZero(seconds, 2));
            }

            @Override
            public void onFinish() {
                // Dismisses before it notifies, so the listener can reopen or refresh the dialog
                // with new state.
                dismiss();
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        });
    }

    /**
     * Needs a host activity to build the worker; the slot id is fixed for this dialog.
     */
    private void loadAd() {
        if (getActivity() == null) {
            return;
        }
        adSlotId = "767";

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        adWorker = new AdWorker(getActivity(), new SceneAdRequest(adSlotId), adWorkerParams, new AdEventListener() {
            @Override
            public void onAdClicked() {
                reportAdClick();
                reportButtonClick("查看详情");
            }

            @Override
            public void onAdFailed(String reason) {
                // On failure the container keeps the visibility from the layout and only a
                // failed-load report is sent.
                super.onAdFailed(reason);
                reportAdLoad(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Binds the worker's native data first, then reports a successful load.
                bindAd(adWorker.getNativeAdData());
                reportAdLoad(true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                reportAdShow();
            }
        });
        adWorker.load();
    }


    private void bindAd(NativeAd<?> nativeAd) {
        // Skips binding when the activity is missing, finishing or destroyed, so views of a closed
        // screen are not filled.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (nativeAd == null) {
            return;
        }

        // The container is made visible only once ad data is present.
        adContainer.setVisibility(View.VISIBLE);
        adDescView.setText(nativeAd.getDescription());
        adTagIcon.setImageResource(nativeAd.getAdTag());

        // Only the first image URL is used; with no images the image view is left unchanged.
        if (nativeAd.getImageUrlList() != null && !nativeAd.getImageUrlList().isEmpty()) {
            String imageUrl = nativeAd.getImageUrlList().get(0);
            CacheManager.getInstance().getImageLoader().loadImage(adImageView, imageUrl, getContext());
        }
        CacheManager.getInstance().getImageLoader().loadImage(adPackageIcon, nativeAd.getIconUrl(), getContext());
        adPackageNameView.setText(nativeAd.getTitle());
        adMoreView.setText(nativeAd.getBtnText());
        // Registers the container with the ad as both the parent view and the clickable view.
        nativeAd.registerView(adContainer, adContainer);

        reportAdShow();
    }

    private void reportAdLoad(boolean success) {
        // Encodes the load result as 1 for success and 0 for failure.
        AnalyticsTracker.trackSceneAd(statId, adTitle, null, adSlotId, success ? 1 : 0);
    }

    private void reportAdShow() {
        AnalyticsTracker.trackExposure(adTitle, 2, 0, adSlotId, statId, "");
    }

    private void reportAdClick() {
        AnalyticsTracker.trackExposureClick(adTitle, 2, 0, adSlotId, statId, "");
    }

    private void reportButtonClick(String buttonTitle) {
        AnalyticsTracker.trackDialogClick(statSource, statId, buttonTitle);
    }

    /**
     * Each button click dismisses first and then notifies the listener; the ad close icon only
     * hides the ad and keeps the dialog open.
     */
    @Override
    public void onViewClick(int id) {
        if (id == R.id.btn_negative) {
            dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        } else if (id == R.id.btn_positive) {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
            // Reports the button's current label, so a reward day is logged as 领2元现金红包 or 领3元现金红包
            // instead of 高级签到.
            reportButtonClick(positiveButton.getText().toString());
        } else if (id == R.id.btn_normal_sign) {
            dismiss();
            if (listener != null) {
                listener.onNormalSignClick();
            }
            reportButtonClick("普通签到");
        } else if (id == R.id.iv_ad_close) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    //按钮点击回调函数
    public interface SignActionListener {

        void onNegativeClick();
        void onPositiveClick();
        /**
         * Called only when the EARN_MORE countdown ends, after the dialog is dismissed.
         */
        void onCountdownFinish();
        void onNormalSignClick();
    }

    //签到模式
    public interface SignMode {
        /**
         * Values for the mode field, matching the codes in its comment.
         */
        int ADVANCED = 0;
        int EARN_MORE = 1;
        int FINISHED = 2;
    }

}
