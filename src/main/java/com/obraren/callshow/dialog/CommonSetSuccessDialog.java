/*
 * Shows a confirmation popup after a ring, wallpaper or call-show setting is applied, optionally
 * with a banner ad taken from the configured list under key 4. onViewCreated picks actionCode, the
 * title and the logo from dialogType. It loads the ad only when WebLinkOpener.isAdEnabled returns
 * true, then reports the exposure; the ad listener's callbacks reach private report methods
 * through static forwarders. The close button reports and dismisses. onDestroy then either chains
 * a PermissionStrongDialog or posts a CallEventMessage on the EventBus, and onResume and onDestroy
 * toggle the application's start flag.
 */
package com.obraren.callshow.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talsalin.something.utils.XmossGlideUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.BannerConfigStore;
import unnamed.CallEventMessage;
import unnamed.CallShowSettings;
import org.greenrobot.eventbus.EventBus;
import unnamed.RandomUtils;
import unnamed.WebLinkOpener;

/**
 * 设置 成功 通用弹窗
 * <p>
 * 铃声 弹窗
 * 壁纸 弹窗
 */
public class CommonSetSuccessDialog extends BaseDialog {

    //   ad
    private ViewGroup adContainer;
    private TextView adDesc;
    private ImageView adImageView;
    private ImageView adTagView;

    private int dialogType;
    private int actionCode;

    private AdWorker adWorker;
    private String adId;
    private String title;
    private String source;

    /**
     * Never reassigned in this class, so the branch taken in onDestroy depends only on the
     * pending-fix count and the stored show count.
     */
    private boolean canShowPermission = true;

    public CommonSetSuccessDialog(FragmentActivity activity, int dialogType) {
        super(activity);
        this.dialogType = dialogType;
    }

    public CommonSetSuccessDialog() {}

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_set_success;
    }

    @Override
    public void onViewCreated(View view) {

        setDimAmount(0.3f);
        setGravity(0);

        // Only the close button is registered for clicks.
        registerClick(R.id.btn_negative);

        // Type 3 gives 65, type 4 gives 66, and every other type, including 5, gives 67.
        actionCode = dialogType == 3 ? 65 :
                (dialogType == 4 ? 66 : 67);

        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_set_logo = view.findViewById(R.id.iv_set_logo);

        // Types 5 and 4 pick their own text and logo; any other type, not only 3, gets the
        // call-show variant.
        if (dialogType == 5) {
            tv_title.setText("铃声设置成功");
            iv_set_logo.setImageResource(R.mipmap.ic_dialog_set_success_ring_logo);
        } else if (dialogType == 4) {
            tv_title.setText("壁纸设置成功");
            iv_set_logo.setImageResource(R.mipmap.ic_dialog_set_success_wallpaper_logo);
        } else {
            tv_title.setText("来电秀设置成功");
            iv_set_logo.setImageResource(R.mipmap.ic_dialog_set_success_callshow_logo);
        }

        adContainer = view.findViewById(R.id.ad_view);
        adDesc = view.findViewById(R.id.tv_ad_desc);
        adImageView = view.findViewById(R.id.iv_ad_image);
        adTagView = view.findViewById(R.id.iv_ad_tag);

        // When ads are off, adId and title stay null and no ad callbacks fire.
        if (WebLinkOpener.isAdEnabled()) {
            loadAd();
        }

        // 数据上报
        AnalyticsTracker.trackBuyProductDialog(source, actionCode);
    }

    @Override
    public void onButtonClick(int viewId) {
        switch (viewId) {
            case R.id.btn_negative:
                // 数据上报

                reportLabel("关闭");

                // The close label is reported just before dismiss, with the actionCode chosen in
                // onViewCreated.
                dismiss();

                break;
        }
    }

    /**
     * Restores the start flag and releases the ad worker. With pending fixes and a stored show
     * count of 3 or less it chains the permission dialog. With no pending fixes it posts
     * CallEventMessage 36 instead. With pending fixes and a count above 3 it returns and posts
     * nothing.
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

            if (dialogType == 5) {
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        } else {
            EventBus.getDefault().post(new CallEventMessage(36, "视频详情页"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        CallShowApplication.getCallShowApplication().setmCanShowStart(false);
    }

    public void setSource(String source) {
        this.source = source;
    }

    private void reportAdResult(boolean success) {
        AnalyticsTracker.trackSceneAd(3, title, null, adId, success ? 1 : 0);
    }

    private void reportImpression() {
        AnalyticsTracker.trackExposure(title, 2, 0, adId, actionCode, "");

    }

    private void reportClick() {
        AnalyticsTracker.trackExposureClick(title, 2, 0, adId, actionCode, "");

    }

    private void reportLabel(String label) {
        AnalyticsTracker.trackDialogClick(source, actionCode, label);
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        if (getActivity() == null) {
            return;
        }

        // A missing or empty list under key 4, or a chosen entry without a redirect id, ends
        // loading before any request is reported.
        List<BannerData.BannerInfo> bannerInfos = BannerConfigStore.getInstance().getBannerMap().get("4");

        if (bannerInfos == null || bannerInfos.isEmpty()) {
            return;
        }

        // One entry is picked at random for each dialog, so adId and title can differ between
        // showings.
        BannerData.BannerInfo bannerInfo = bannerInfos.get(RandomUtils.nextInt(bannerInfos.size()));
        adId = bannerInfo.getRedirectDto().getRedirectId();
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        // title is sent only by the exposure, click and load-result reports.
        title = bannerInfo.getTitle();

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adContainer);

        AnalyticsTracker.trackAppRequestAd(source, adId);

        adWorker = new AdWorker(getActivity(), new SceneAdRequest(adId), params, new AdEventListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");

                onAdShown(CommonSetSuccessDialog.this);
            }

            @Override
            public void onAdClicked() {
                onAdClickedEvent(CommonSetSuccessDialog.this);

                reportLabelFor(CommonSetSuccessDialog.this, "点击广告");
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                Log.i("SuccessfulSetupDialog", "onAdFailed");

                reportAdLoadResult(CommonSetSuccessDialog.this, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");

                // Reads the native data back from adWorker, which is assigned before loadDefault
                // runs, renders it and then reports success.
                bindNativeAd(CommonSetSuccessDialog.this, getAdWorker(CommonSetSuccessDialog.this).getNativeAdData());

                reportAdLoadResult(CommonSetSuccessDialog.this, true);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The close report uses the adId picked from the banner list.
                AnalyticsTracker.trackAdClosed(getSource(CommonSetSuccessDialog.this), getAdId(CommonSetSuccessDialog.this));

            }
        });
        adWorker.loadDefault();
    }

    /**
     * Skips rendering when the activity is missing, finishing or destroyed, or when the ad is
     * null. Otherwise it loads only the first image URL with the application context, binds
     * adContainer as both the view and its click area, and then reports an impression.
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
        String imagePath = imageUrl != null && !imageUrl.isEmpty() ? imageUrl.get(0) : null;

        if (imagePath != null) {
            XmossGlideUtils.INSTANCE.loadImage(getContext().getApplicationContext(), imagePath, adImageView);
        }

        // 关联 点击区域
        nativeAd.registerView(adContainer, adContainer);

        reportImpression();
    }

    /**
     * Ignores a missing, destroyed or finishing activity. source is set before showDialog because
     * onViewCreated reports with it, and the dialog is made non-cancelable.
     */
    public static void showCommonSetSuccessDialog(FragmentActivity activity, String source, int dialogType) {

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        CommonSetSuccessDialog commonSetSuccessDialog = new CommonSetSuccessDialog(activity, dialogType);

        commonSetSuccessDialog.setCancelable(false);
        commonSetSuccessDialog.setSource(source);
        commonSetSuccessDialog.showDialog(commonSetSuccessDialog.getHostFragmentManager());
    }

    /**
     * Static forwarders that let the anonymous AdEventListener reach this dialog's private
     * members.
     */
    private static void bindNativeAd(CommonSetSuccessDialog commonSetSuccessDialog, NativeAd<?> nativeAd) {
        commonSetSuccessDialog.renderNativeAd(nativeAd);
    }

    private static void onAdShown(CommonSetSuccessDialog commonSetSuccessDialog) {
        commonSetSuccessDialog.reportImpression();
    }

    private static void onAdClickedEvent(CommonSetSuccessDialog commonSetSuccessDialog) {
        commonSetSuccessDialog.reportClick();
    }

    private static AdWorker getAdWorker(CommonSetSuccessDialog commonSetSuccessDialog) {
        return commonSetSuccessDialog.adWorker;
    }

    private static void reportAdLoadResult(CommonSetSuccessDialog commonSetSuccessDialog, boolean b) {
        commonSetSuccessDialog.reportAdResult(b);
    }

    private static void reportLabelFor(CommonSetSuccessDialog commonSetSuccessDialog, String label) {
        commonSetSuccessDialog.reportLabel(label);
    }

    private static String getAdId(CommonSetSuccessDialog commonSetSuccessDialog) {
        return commonSetSuccessDialog.adId;
    }

    private static String getSource(CommonSetSuccessDialog commonSetSuccessDialog) {
        return commonSetSuccessDialog.source;
    }
}
