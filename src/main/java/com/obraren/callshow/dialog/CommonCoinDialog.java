/*
 * Builds a reward popup whose texts, button visibility and analytics code depend on dialogType and
 * on the completed, doubled and coinAmount fields. showCoinDialog sets those fields before showing
 * the dialog so that onViewCreated can read them. onViewCreated fills the views for the type,
 * reports the exposure with the chosen code, then loads a banner ad. The ad listener's callbacks
 * reach private report methods through static forwarders. Each button click sets canShowPermission
 * before dismissing, and onDestroy reads it to decide whether to chain a PermissionStrongDialog;
 * onResume and onDestroy turn the application's start flag off and back on while the dialog is up.
 */
package com.obraren.callshow.dialog;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import unnamed.AdConfigStore;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.CallShowSettings;

/**
 * 金币 / 现金 奖励通用弹窗
 * <p>
 * 新人奖励 回归礼 签到
 */
public class CommonCoinDialog extends BaseDialog {

    private ImageView negativeButton;
    private TextView titleText;
    private TextView tipText;
    private TextView typeText;
    private TextView numText;
    private View positiveButton;
    private TextView positiveText;
    private ImageView doubleCoinIcon;

    //   ad
    private ViewGroup adContainer;
    private TextView adDesc;
    private ImageView adImageView;
    private ImageView adTagView;


    /**
     * When true, shows the follow-up texts and hides the positive button in every handled type
     * except 0, which ignores it.
     */
    private boolean completed;
    /**
     * Read by type 2, type 3 and updateRewardView. In type 2 it picks the button label and the
     * double icon, and together with a false completed it delays the close button.
     */
    private boolean doubled;
    /**
     * Shown as plain digits by types 1, 2, 7, 8 and 9 and with a leading plus by types 3, 4 and 5.
     * Type 0 shows a fixed amount instead.
     */
    private long coinAmount;

    /**
     * Selects the branch in onViewCreated, reportDoubleReward and reportCloseEvent; the handled
     * values are 0 to 5 and 7 to 9.
     */
    private int dialogType;

    private String extraText;
    private String extraData;


    private AdWorker adWorker;
    private String adId;
    private String title;
    /**
     * Analytics code chosen in onViewCreated from dialogType and the flags. It is sent with the
     * exposure, click, label and ad reports.
     */
    private int code;
    private String source;

    /**
     * Starts true and is overwritten by either button click. onDestroy chains the permission
     * dialog only while it is true, so a dialog destroyed without any click keeps the default.
     */
    private boolean canShowPermission = true;

    /**
     * Stores only the type; the flags, amount and source come from setters that must run before
     * the view is created.
     */
    public CommonCoinDialog(FragmentActivity activity, int dialogType) {
        super(activity);
        this.dialogType = dialogType;
    }

    /**
     * Leaves dialogType at 0, so a dialog built this way renders the new-user branch.
     */
    public CommonCoinDialog() {}

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_coin;
    }

    @Override
    public void onViewCreated(View view) {

        setDimAmount(0.7f);
        setGravity(0);
        registerClick(R.id.btn_negative);
        registerClick(R.id.btn_positive);

        negativeButton = view.findViewById(R.id.btn_negative);
        titleText = view.findViewById(R.id.tv_coin_title);
        tipText = view.findViewById(R.id.tv_coin_tip);
        typeText = view.findViewById(R.id.tv_coin_type);
        numText = view.findViewById(R.id.tv_coin_num);

        // The reward number uses a font loaded from the app's assets each time the view is
        // created.
        AssetManager am = this.getContext().getAssets();
        Typeface tf = Typeface.createFromAsset(am, "DIN Alternate Bold.ttf");
        numText.setTypeface(tf);

        positiveButton = view.findViewById(R.id.btn_positive);
        positiveText = view.findViewById(R.id.tv_positive);
        doubleCoinIcon = view.findViewById(R.id.iv_double_coin);

        adContainer = view.findViewById(R.id.ad_view);
        adDesc = view.findViewById(R.id.tv_ad_desc);
        adImageView = view.findViewById(R.id.iv_ad_image);
        adTagView = view.findViewById(R.id.iv_ad_tag);
        // Each branch sets code from the flags, e.g. type 7 gives 60 when completed and 59
        // otherwise. A type outside the listed cases keeps code at its previous value and leaves
        // the views as inflated.
        switch (dialogType) {

            // The new-user reward ignores completed, doubled and coinAmount and shows a fixed cash
            // amount.
            case 0:
                // 新人奖励

                code = 54;

                negativeButton.setVisibility(View.VISIBLE);
                titleText.setText("新人奖励已入账");
                numText.setText("8.88");
                typeText.setText("现金");
                tipText.setText("恭喜获得");

                positiveButton.setVisibility(View.VISIBLE);
                positiveText.setText("赚更多现金");
                doubleCoinIcon.setVisibility(View.GONE);

                break;

            // For the return gift, completed switches code from 55 to 56, switches the title to
            // the credited text and hides the positive button.
            case 1:
                // 回归礼

                code = completed ? 56 : 55;

                negativeButton.setVisibility(View.VISIBLE);
                titleText.setText(completed ? "回归礼已入账" : "欢迎回来");
                numText.setText(String.valueOf(coinAmount));
                typeText.setText("金币");
                tipText.setText("恭喜获得回归礼");

                positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
                positiveText.setText("开心收下");
                doubleCoinIcon.setVisibility(View.VISIBLE);

                // Clears the pending return-gift flag as soon as the view is built, whether or not
                // the user accepts.
                AdConfigStore.setReturnGiftPending(false);

                break;
            case 2:
                // 签到

                code = completed ? 58 : 57;

                // The close button is posted with a 2000 ms delay only when doubled is true and
                // completed is false, e.g. completed=false with doubled=true waits two seconds.
                // Every other combination posts with a 0 ms delay, so the button appears on a
                // later frame rather than during this call.
                negativeButton.postDelayed(() -> {
                    // 两秒后再显示 关闭按钮
                    if (negativeButton != null) {
                        negativeButton.setVisibility(View.VISIBLE);
                    }
                }, !completed && doubled ? 2000 : 0);

                numText.setText(String.valueOf(coinAmount));
                typeText.setText("金币");
                titleText.setText(completed ? "签到额外奖励" : "签到成功");
                tipText.setText(completed ? "恭喜额外奖励" : "恭喜签到获得");

                positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
                // doubled picks the label: true shows the accept label, false offers the extra
                // reward.
                positiveText.setText(doubled ? "开心收下" : "额外奖励");
                doubleCoinIcon.setVisibility(doubled ? View.VISIBLE : View.GONE);

                break;
            // Types 7, 8 and 9 share one pattern: the close button and the double icon are always
            // visible, and the doubling button stays visible until completed.
            case 7:
                // 权限开启
                code = completed ? 60 : 59;

                negativeButton.setVisibility(View.VISIBLE);

                numText.setText(String.valueOf(coinAmount));
                typeText.setText("金币");
                titleText.setText(completed ? "奖励已翻倍" : "权限开启成功");
                tipText.setText(completed ? "恭喜本次共获得" : "恭喜权限开启获得");

                positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");

                doubleCoinIcon.setVisibility(View.VISIBLE);

                break;
            case 8:
                // 通知开启
                code = completed ? 62 : 61;

                negativeButton.setVisibility(View.VISIBLE);

                numText.setText(String.valueOf(coinAmount));
                typeText.setText("金币");
                titleText.setText(completed ? "奖励已翻倍" : "通知开启成功");
                tipText.setText(completed ? "恭喜本次共获得" : "恭喜开启消息通知获得");

                positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");

                doubleCoinIcon.setVisibility(View.VISIBLE);

                break;
            case 9:
                // 看视频
                code = completed ? 64 : 63;

                negativeButton.setVisibility(View.VISIBLE);

                numText.setText(String.valueOf(coinAmount));
                typeText.setText("金币");
                // Type 9 keeps the same title whether or not completed.
                titleText.setText("金币已到账");
                tipText.setText(completed ? "恭喜共获得奖励" : "恭喜看视频获得");

                positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");

                doubleCoinIcon.setVisibility(View.VISIBLE);

                break;

            // Types 4, 3 and 5 all call updateRewardView after setting code.
            case 4:
                // 壁纸

                code = completed ? 48 : 47;

                updateRewardView("壁纸设置成功");
                break;

            // doubled outranks completed for the code. doubled gives 44 whatever completed is;
            // otherwise completed gives 46 and a first showing gives 45.
            case 3:
                // 来电秀

                code = this.doubled ? 44 : (this.completed ? 46 : 45);

                updateRewardView("来电秀设置成功");

                // Overrides the label set by updateRewardView. completed shows the continue label;
                // otherwise doubled shows the earn-more-cash label; otherwise it shows the
                // doubling label.
                positiveText.setText(completed ? "继续" : (doubled ? "赚更多现金" : "奖励翻倍"));

                break;
            case 5:
                // 铃声

                code = completed ? 50 : 49;

                updateRewardView("铃声设置成功");
                break;
        }

        // Sent after the switch so it carries the code chosen above. source is null here if
        // setSource was never called.
        AnalyticsTracker.trackBuyProductDialog(source, code);

        //广告
        loadAd();
    }


    /**
     * Common layout for types 3, 4 and 5. It hides the tip line, enlarges the number and prefixes
     * it with a plus, so coinAmount 200 shows +200. The double icon shows only while neither
     * completed nor doubled is set, and the title switches to the doubled text once completed.
     */
    @SuppressLint("SetTextI18n")
    private void updateRewardView(String title) {
        negativeButton.setVisibility(View.VISIBLE);

        positiveButton.setVisibility(completed ? View.GONE : View.VISIBLE);
        positiveText.setText(completed ? "赚更多现金" : "奖励翻倍");
        doubleCoinIcon.setVisibility(completed || doubled ? View.GONE : View.VISIBLE);

        numText.setTextSize(31);
        numText.setText("+" + coinAmount);
        typeText.setText("金币");

        tipText.setVisibility(View.GONE);
        titleText.setText(completed ? "奖励已翻倍" : title);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onButtonClick(int viewId) {
        switch (viewId) {
            case R.id.btn_negative:

                // 铃声 壁纸 来电秀 关闭弹窗后弹出开启权限的弹窗
                if (dialogType == 5
                        || dialogType == 4
                        || dialogType == 3) {
                    // Only ring, wallpaper and call-show types leave the permission chain enabled
                    // on close; every other type disables it.
                    canShowPermission = true;
                } else {
                    canShowPermission = false;
                }

                // canShowPermission is assigned before dismiss because onDestroy reads it to
                // decide on the permission dialog.
                dismiss();

                if (this.resultCallback != null) {
                    // The caller's callback runs after dismiss has been requested.
                    this.resultCallback.onNegativeClick();
                }

                break;

            case R.id.btn_positive:

                // The positive path never chains the permission dialog.
                canShowPermission = false;

                // Reports the positive button's label for this type.
                reportDoubleReward();

                dismiss();

                if (this.resultCallback != null) {
                    this.resultCallback.onPositiveClick();
                }

                break;
        }
    }

    /**
     * Restores the start flag that onResume cleared and releases the ad worker. The permission
     * dialog is chained only when canShowPermission is true, MineFragmentNew reports at least one
     * pending fix and the stored show count is 3 or less; a count of 4 or more returns early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CallShowApplication.getCallShowApplication().setmCanShowStart(true);

        if (adWorker != null) {
            adWorker.destroy();
        }

        if (canShowPermission && MineFragmentNew.countPendingFixes() > 0) {
            // 展示 权限弹窗

            if (CallShowSettings.getStrongPermissionDialogShow() > 3) {
                return;
            }

            PermissionStrongDialog.show(getActivity(), dialogType);

            // Only type 5 records the extra guide-view event.
            if (dialogType == 5) {
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared while the dialog is in the foreground; onDestroy sets it back to true.
        CallShowApplication.getCallShowApplication().setmCanShowStart(false);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDoubled(boolean doubled) {
        this.doubled = doubled;
    }

    public void setCoinAmount(long coinAmount) {
        this.coinAmount = coinAmount;
    }

    public void setSource(String source) {
        this.source = source;
    }


    // ----------------------------------------------------------------------------------------------------------------------------------
    //                                             ---------------- 数据上报 ----------------
    // ----------------------------------------------------------------------------------------------------------------------------------

    private void reportDoubleReward() {
        // Maps the type to a label for the click report. Types 3, 4 and 5 send the continue label
        // when completed and the doubling label otherwise, whatever the doubled flag showed on
        // screen.
        String tag = "";

        switch (dialogType) {
            case 0:
                // 新人奖励
                tag = "赚更多现金";
                break;
            case 1:
                // 回归礼
                tag = "开心收下";
                break;
            case 2:
                // 签到
                tag = "额外奖励";
                break;
            case 7:
                // 权限开启
                tag = "奖励翻倍";
                break;
            case 8:
                // 通知开启
                tag = "奖励翻倍";
                break;
            case 9:
                // 看视频
                tag = "奖励翻倍";
                break;
            case 4:
                // 壁纸
                tag = completed ? "继续" : "奖励翻倍";
                break;
            case 3:
                // 来电秀
                tag = completed ? "继续" : "奖励翻倍";
                break;
            case 5:
                // 铃声
                tag = completed ? "继续" : "奖励翻倍";

                break;
        }

        // Goes through reportLabel, so source and code match the exposure report.
        reportLabel(tag);
    }

    private void reportImpression() {
        // Called both from onAdShowed and at the end of renderNativeAd.
        AnalyticsTracker.trackExposure(title, 2, 0, adId, code, "");

    }

    private void reportClick() {
        AnalyticsTracker.trackExposureClick(title, 2, 0, adId, code, "");

    }

    private void reportCloseEvent() {

        // Every listed type maps to the same close label, which is sent with source and code.
        String tag = "";
        switch (dialogType) {

            case 0:
                // 新人奖励
                tag = "关闭";
                break;
            case 1:
                // 回归礼
                tag = "关闭";
                break;
            case 2:
                // 签到
                tag = "关闭";
                break;
            case 7:
                // 权限开启
                tag = "关闭";
                break;
            case 8:
                // 通知开启
                tag = "关闭";
                break;
            case 9:
                // 看视频
                tag = "关闭";
                break;
            case 4:
                // 壁纸
                tag = "关闭";
                break;
            case 3:
                // 来电秀
                tag = "关闭";
                break;
            case 5:
                // 铃声
                tag = "关闭";
                break;
        }

        AnalyticsTracker.trackDialogClick(source, code, tag);

    }


    private void reportLabel(String label) {
        AnalyticsTracker.trackDialogClick(source, code, label);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------
    //                                             ---------------- 广告 ----------------
    // ----------------------------------------------------------------------------------------------------------------------------------

    /**
     * 加载广告
     */
    private void loadAd() {
        // Needs a host activity for the AdWorker. The request always uses the fixed id 748 and the
        // banner container: the request is tracked first, then loadDefault starts loading and the
        // listener reacts.
        if (getActivity() == null) {
            return;
        }

        this.adId = "748";
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);

        AnalyticsTracker.trackAppRequestAd(source, adId);

        adWorker = new AdWorker(getActivity(), new SceneAdRequest(adId), params, new AdEventListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");

                // The listener callbacks reach the dialog's private report methods through the
                // static forwarders at the end of the class.
                onAdShown(CommonCoinDialog.this);
            }

            @Override
            public void onAdClicked() {
                onAdClickedEvent(CommonCoinDialog.this);
                reportLabelFor(CommonCoinDialog.this, "查看详情");
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                Log.i("SuccessfulSetupDialog", "onAdFailed");

                reportAdLoadResult(CommonCoinDialog.this, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");

                // Reads the native data back from adWorker, which is assigned before loadDefault
                // runs, renders it and then reports success.
                bindNativeAd(CommonCoinDialog.this, getAdWorker(CommonCoinDialog.this).getNativeAdData());


                reportAdLoadResult(CommonCoinDialog.this, true);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The close report uses the same fixed id as the request.
                AnalyticsTracker.trackAdClosed(getSource(CommonCoinDialog.this), "748");

            }
        });
        adWorker.loadDefault();
    }


    private void reportAdResult(boolean success) {
        // The result is sent as 1 for success and 0 for failure.
        AnalyticsTracker.trackSceneAd(3, title, null, adId, success ? 1 : 0);
    }

    /**
     * Skips rendering when the activity is missing, finishing or destroyed, or when the ad is
     * null. Otherwise it shows the container, loads only the first image URL, binds adContainer as
     * both the view and its click area, and then reports an impression.
     */
    private void renderNativeAd(NativeAd<?> nativeAd) {

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        if (nativeAd == null) {
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        adDesc.setText(nativeAd.getDescription());
        adTagView.setImageResource(nativeAd.getAdTag());

        // 图片
        List<String> imageUrl = nativeAd.getImageUrlList();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            String imagePath = imageUrl.get(0);

            CacheManager.getInstance().getImageLoader().loadImage(adImageView, imagePath, getContext());
        }

        // 关联 点击区域
        nativeAd.registerView(adContainer, adContainer);

        reportImpression();
    }

    /**
     * Ignores a missing, destroyed or finishing activity. Every setter runs before showDialog
     * because onViewCreated reads completed, doubled, coinAmount and source. The dialog is made
     * non-cancelable. For type 1 the current time is saved as UserReturnTimeStamp after the dialog
     * is shown.
     */
    public static void showCoinDialog(FragmentActivity activity, String source, int dialogType, long coinAmount, boolean completed, boolean doubled, ResultCallback resultCallback) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        CommonCoinDialog commonCoinDialog = new CommonCoinDialog(activity, dialogType);
        commonCoinDialog.setCancelable(false);
        commonCoinDialog.setSource(source);
        commonCoinDialog.setCompleted(completed);
        commonCoinDialog.setDoubled(doubled);
        commonCoinDialog.setCoinAmount(coinAmount);

        commonCoinDialog.setResultCallback(resultCallback);

        commonCoinDialog.showDialog(commonCoinDialog.getHostFragmentManager());

        if (dialogType == 1) {
            CallShowSettings.saveObject("UserReturnTimeStamp", System.currentTimeMillis());
        }

    }

    /**
     * Static forwarders that let the anonymous AdEventListener reach private members of the given
     * dialog.
     */
    private static void bindNativeAd(CommonCoinDialog cooCallSuccessDialog, NativeAd<?> nativeAd) {
        cooCallSuccessDialog.renderNativeAd(nativeAd);
    }

    private static void onAdShown(CommonCoinDialog cooCallSuccessDialog) {
        cooCallSuccessDialog.reportImpression();
    }

    private static void onAdClickedEvent(CommonCoinDialog cooCallSuccessDialog) {
        cooCallSuccessDialog.reportClick();
    }

    private static AdWorker getAdWorker(CommonCoinDialog cooCallSuccessDialog) {
        return cooCallSuccessDialog.adWorker;
    }

    private static void reportAdLoadResult(CommonCoinDialog cooCallSuccessDialog, boolean b) {
        cooCallSuccessDialog.reportAdResult(b);
    }

    private static void reportLabelFor(CommonCoinDialog cooCallSuccessDialog, String label) {
        cooCallSuccessDialog.reportLabel(label);
    }

    private static String getSource(CommonCoinDialog cooCallSuccessDialog) {
        return cooCallSuccessDialog.source;
    }
}
