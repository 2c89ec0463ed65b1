/*
 * Shows a success dialog after a ringtone, wallpaper or call-show setup; setupType picks the title
 * and picture, and it can carry a banner ad. The ad uses a randomly picked entry from the banner
 * config. showWithParams builds the dialog with report fields and also calls
 * ExitHelper.reportState; showWithType sets only the type. On destroy the dialog frees the ad.
 * Unless the customise button was used, it then opens the permission dialog when MineFragmentNew
 * counts pending fixes, or otherwise posts an event.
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

import unnamed.ActivityLauncher;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.BannerConfigStore;
import unnamed.CallEventMessage;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExitHelper;
import unnamed.RandomUtils;
import unnamed.WebLinkOpener;

/**
 * Description：设置成功弹框
 */
public class SuccessfulSetupDialog extends BaseDialog {
    /**
     * Set only by the four-argument constructor; through showWithType they stay null and 0 in
     * every click and view report.
     */
    public String statPage;
    public int statAction;
    public String statTitle;

    /**
     * 5 means ringtone, 4 wallpaper, and any other value, including the default 0 from
     * showWithParams, means call show.
     */
    public int setupType;
    public boolean isPreviewMode;

    //广告
    public AdWorker adWorker;
    public ViewGroup adContainer;
    public ImageView adImageView;
    public TextView adTitleView;
    public ImageView adTagView;
    public ImageView adCloseView;

    /**
     * Taken from the chosen banner's redirect id; when it is empty, no ad worker is created.
     */
    public String adSlotId;

    /**
     * Cleared by the customise button, so onDestroy then posts the event instead of showing the
     * permission dialog.
     */
    public boolean showPermissionGuide = true;
    /**
     * Made visible only for the wallpaper type.
     */
    public TextView tipsView;

    public static void showDefault(FragmentActivity activity) {
        // Uses preview mode off, the video detail page name and action 3 for reports.
        showWithParams(activity, false, "视频详情页", 3);
    }

    public static void showWithParams(FragmentActivity activity, boolean isPreviewMode, String statPage, int statAction) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            SuccessfulSetupDialog dialog = new SuccessfulSetupDialog(activity, isPreviewMode, statPage, statAction);
            // The views are built before setCancelable; only this entry point reports the exit
            // state.
            dialog.initView(dialog.getContainerView());
            ExitHelper.reportState(true, 0);
            dialog.setCancelable(false);
        }
    }

    public static void showWithType(FragmentActivity activity, int setupType) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            SuccessfulSetupDialog dialog = new SuccessfulSetupDialog(activity, setupType);
            dialog.initView(dialog.getContainerView());
            dialog.setCancelable(false);
        }
    }

    public SuccessfulSetupDialog(FragmentActivity activity, boolean isPreviewMode, String statPage, int statAction) {
        super(activity);
        this.isPreviewMode = isPreviewMode;
        this.statPage = statPage;
        this.statAction = statAction;
    }

    public SuccessfulSetupDialog(FragmentActivity activity, int setupType) {
        super(activity);
        this.setupType = setupType;
    }

    public SuccessfulSetupDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_successfulsetup;
    }

    @Override
    public void initView(View v) {
        // Sets the dialog to 70% width.
        setWidthRatio(0.7f);

        TextView titleView = v.findViewById(R.id.dialog_successfulsetup_title);
        ImageView imageView = v.findViewById(R.id.dialog_successfulsetup_image);
        tipsView = v.findViewById(R.id.dialog_successfulsetup_tips);

        // Example: type 5 shows the ringtone title, type 4 the wallpaper title plus the tips line,
        // and type 0 the call-show title.
        if (setupType == 5) {
            titleView.setText("铃声设置成功");
            imageView.setImageResource(R.mipmap.ic_success_set_dialog_ring);
        } else if (setupType == 4) {
            titleView.setText("壁纸设置成功");
            imageView.setImageResource(R.mipmap.ic_success_set_dialog_wallpaper);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("来电秀设置成功");
            imageView.setImageResource(R.mipmap.ic_success_set_dialog_callshow);
        }
        setBackgroundColor(0);
        registerClick(R.id.dialog_successfulsetup_close);
        registerClick(R.id.to_custom_btn);


        //广告
        adContainer = v.findViewById(R.id.dialog_successfulsetup_ad);
        adCloseView = v.findViewById(R.id.ad_close_iv);
        adTitleView = v.findViewById(R.id.ad_title_tv);
        adImageView = v.findViewById(R.id.ad_image_iv);
        adTagView = v.findViewById(R.id.ad_tag_iv);

        // The ad is loaded only when WebLinkOpener.isEnabled returns true; otherwise the ad
        // container keeps its layout visibility.
        if (WebLinkOpener.isEnabled()) {
            loadAd();
        }

        AnalyticsTracker.trackBuyProductDialog(statPage, statAction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the application's start flag to false each time the dialog resumes.
        CallShowApplication.getCallShowApplication().setmCanShowStart(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWorker != null) {
            adWorker.destroy();
        }
        // Example: after the close button, with 2 pending fixes, the permission dialog opens with
        // the same setupType, and the ringtone type also logs that view; with 0 fixes, event 36 is
        // posted.
        if (showPermissionGuide && MineFragmentNew.countPendingFixes() > 0) {
            PermissionStrongDialog.show(getActivity(), setupType);
            if (setupType == 5) {
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        } else {
            EventBus.getDefault().post(new CallEventMessage(36, "视频详情页"));
        }
    }

    @Override
    public void onViewClick(int id) {
        if (id == R.id.dialog_successfulsetup_close) {
            reportClickStat("关闭");
            dismiss();
        } else if (id == R.id.to_custom_btn) {
            // Opens redirect type 104 and clears the guide flag before dismiss, because onDestroy
            // reads that flag.
            ActivityLauncher.launch(getContext(), "{\"redirectType\":104}", null);
            showPermissionGuide = false;
            reportClickStat("个性化定制");
            dismiss();
        }
    }

    private void reportClickStat(String buttonTitle) {
        AnalyticsTracker.trackDialogClick(statPage, statAction, buttonTitle);
    }

    private void loadAd() {
        if (getActivity() == null) {
            return;
        }

        // Reads the banner list stored under key "4" with an unchecked cast; a missing or empty
        // list means no ad.
        List<BannerData.BannerInfo> bannerList = (List) BannerConfigStore.getInstance().getBannerMap().get("4");

        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }

        // Picks one entry using RandomUtils.nextInt with the list size as its bound.
        BannerData.BannerInfo bannerInfo = bannerList.get(RandomUtils.nextInt(bannerList.size()));

        adSlotId = bannerInfo.getRedirectDto().getRedirectId();
        if (TextUtils.isEmpty(adSlotId)) {
            return;
        }
        // The banner title is used as the title in every ad report.
        statTitle = bannerInfo.getTitle();
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        adWorker = new AdWorker(getActivity(), new SceneAdRequest(adSlotId), adWorkerParams, new AdEventListener() {
            @Override
            public void onAdClicked() {
                reportAdClick();
                reportClickStat("点击广告");
            }

            @Override
            public void onAdFailed(String reason) {
                super.onAdFailed(reason);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                reportAdLoad(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // Binds the worker's native data first, then reports a successful load.
                bindAd(adWorker.getNativeAdData());
                reportAdLoad(true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                reportAdShow();
            }
        });
        adWorker.load();
    }

    /**
     * This expects a non-null ad; one without an image URL shows no image.
     */
    private void bindAd(NativeAd<?> nativeAd) {
        // The container becomes visible only when this runs from the loaded callback.
        adContainer.setVisibility(View.VISIBLE);
        adTitleView.setText(nativeAd.getDescription());
        adTagView.setImageResource(nativeAd.getAdTag());
        if (nativeAd.getImageUrlList() != null && !nativeAd.getImageUrlList().isEmpty()) {
            String imageUrl = nativeAd.getImageUrlList().get(0);
            // Loads only the first image URL, using the application context.
            XmossGlideUtils.INSTANCE.loadImage(getContext().getApplicationContext(), imageUrl, adImageView);
        }
        nativeAd.registerView(adContainer, adContainer);
    }

    private void reportAdLoad(boolean success) {
        // Uses fixed report ids 3 and 5 here, not the statAction passed to the dialog.
        AnalyticsTracker.trackSceneAd(3, statTitle, null, adSlotId, success ? 1 : 0);
    }

    private void reportAdShow() {
        AnalyticsTracker.trackExposure(statTitle, 2, 0, adSlotId, 5, "");
    }

    private void reportAdClick() {
        AnalyticsTracker.trackExposureClick(statTitle, 2, 0, adSlotId, 5, "");
    }

}
