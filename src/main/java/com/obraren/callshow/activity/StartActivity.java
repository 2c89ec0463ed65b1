/*
 * Runs the launch screen: after a logout check it reports the device to the server, settles
 * channel and ad-shield flags, may show a privacy agreement, then loads a splash ad and requests
 * runtime permissions side by side. Two flags, permissionReady and adFinished, gate the exit, and
 * the path that completes last calls tryFinishLaunch or finishToMain to open MainActivity with the
 * fetched tab list. Launches with the boolean type extra skip the device, dialog and permission
 * steps, show only the splash ad, and finish without opening MainActivity. While this runs, a
 * Lottie animation and chained CountDownTimers move a loading percentage driven only by timers.
 * Server answers are written into CallShowSettings, AdConfigStore and the application object for
 * later screens.
 */
package com.obraren.callshow.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsalin.something.XmossSdk;
import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.ConfigData;
import com.obraren.callshow.bean.DeviceData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.NewUserGuideBean;
import com.obraren.callshow.bean.ShieldConfig;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.bean.UserReturnData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.dialog.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfigStore;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.AppInitializer;
import unnamed.CallEventMessage;
import unnamed.CallNotifyUtil;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.EventBusUtil;
import unnamed.ExitHelper;
import unnamed.LogUtil;
import unnamed.MainThreadHandler;
import unnamed.PathUtil;
import unnamed.PermissionUtils;
import unnamed.RewardAdLoader;
import unnamed.SchedulerProvider;
import unnamed.StatusBarHelper;
import unnamed.UserLogoutChecker;
import unnamed.WebLinkOpener;

/**
 *@description : 启动页.
 */
@SuppressLint("NonConstantResourceId")
public class StartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the splash ad; loadSplashAd passes it to AdWorkerParams as the banner container.
     */
    @BindView(R.id.ad_container)
    public ViewGroup mAdContainer;

    /**
     * Tapping it runs requestPermissions again through onClick.
     */
    @BindView(R.id.iv_first_launch_view)
    public ImageView mIvFirstLaunch;

    /**
     * Hidden on the first animation frame and shown again behind the ad once one loads.
     */
    @BindView(R.id.iv_start_logo)
    public ImageView mIvStartLogo;

    @BindView(R.id.iv_start_slogan)
    public ImageView mIvSlogan;

    /**
     * Loops forever once started, and its first frame update starts the loading countdown.
     */
    @BindView(R.id.lav_start)
    public LottieAnimationView mLottieAnimationView;

    @BindView(R.id.tv_start_animation_skip)
    public TextView tvStartAnimationSkip;

    /**
     * Shows the loading percentage text written by startCountDown.
     */
    @BindView(R.id.tv_start_loading)
    public TextView tvStartLoading;

    /**
     * Shown by showToast when EventBus message 601 arrives, and hidden once the permission request
     * is answered.
     */
    @BindView(R.id.tv_permission_toast)
    public TextView tvToast;

    public static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Holds the delayed finishToMain posted by tryFinishLaunch; ad callbacks clear it so an ad on
     * screen is not cut off.
     */
    public final Handler finishHandler = new Handler();
    /**
     * Holds the one-second delayed device-info request; EventBus message 400 clears it and sends
     * the request at once.
     */
    public final Handler deviceInfoHandler = new Handler();

    /**
     * Set true once the permission request resolves, whether granted, denied or thrown; it is one
     * of the two gates for leaving.
     */
    public boolean permissionReady = false;
    /**
     * Set by ad close, load failure, show failure, video end, or when ads are disabled; it is the
     * other gate.
     */
    public boolean adFinished = false;//广告流程是否结束
    /**
     * Read from the boolean intent extra type; when true, MainActivity is never launched and
     * finishToMain only closes this screen.
     */
    public boolean fromTypeExtra = false;
    /**
     * Set when the splash ad is clicked so onResume finishes the launch when the user comes back.
     */
    public boolean pendingFinish = false;
    /**
     * Starts true and is replaced by the shield config or device-info result; it is passed on to
     * MainActivity.
     */
    public boolean storeCheckHide = true;
    /**
     * Defaults to true; it is also logged as realload in the splash ad request event.
     */
    public boolean advertShield = true;//接口获取判定是否屏蔽广告
    /**
     * Wall-clock time of the last splash ad request; tryFinishLaunch turns it into a whole-second
     * duration for analytics.
     */
    public long adRequestTime = 0;
    // 是否是应用首次加载
    public boolean firstLoad = true;
    /**
     * Only one timer runs at a time, because startCountDown cancels the old one before starting a
     * new one.
     */
    public CountDownTimer countDownTimer;
    /**
     * Replaced by the startSource intent extra when that is non-empty; it tags the analytics
     * events sent from here.
     */
    public String startSource = "启动页-正常启动";//启动来源

    /**
     * Replaced by the server's channel in requestDeviceInfo; ChannelUtil.isStoreChannel on it
     * decides whether shield config and the privacy dialog apply.
     */
    public int originalChannel = ChannelUtil.getDefaultChannel();
    /**
     * Flips on the first timer's onFinish, so the next onFinish starts the 8-second dot-cycling
     * wait instead.
     */
    public boolean adFilled = false;//倒计时是否已进入第二阶段

    /**
     * Created on each loadSplashAd call and released in onDestroy.
     */
    public AdWorker splashAd;

    /**
     * Carries over between countdown stages, so the second stage climbs from 65 rather than from
     * 0.
     */
    public int loadingProgress = 0;
    /**
     * Cycles 0, 1, 2 to show two, three, then one trailing dot.
     */
    public int progressStep = 0;//加载配置中点的变化

    /**
     * Allows only one 170 ms delayed label update to be pending, even though timer ticks arrive
     * faster.
     */
    public boolean tickReady = true;//上一次延时刷新是否已完成

    /**
     * Holds the delayed label updates and is cleared in onDestroy, so pending updates are dropped.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Filled by the tab list response and handed to MainActivity; it stays null if that response
     * has not arrived or carried no tabs.
     */
    public List<MainTab> mainTabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    /**
     * Launch work starts only after the logout check calls back; everything else hangs off
     * onUserLogoutChecked.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this, false);
        mIvFirstLaunch.setOnClickListener(this);

        UserLogoutChecker.with((Context) this).check(this::onUserLogoutChecked);
    }

    /**
     * On first launch the request waits one second and the activity joins EventBus, so message 400
     * can trigger it sooner; later launches send it at once.
     */
    private void requestDeviceInfoDelayed() {
        if (firstLoad) {
            EventBusUtil.register(this);
            deviceInfoHandler.removeCallbacksAndMessages(null);
            deviceInfoHandler.postDelayed(() -> requestDeviceInfo(), 1 * 1000);
        } else {
            requestDeviceInfo();
        }
    }

    /**
     * A logged-out user stops here: the ad SDK is told, another SDK is turned off and the state is
     * saved, and neither the launch flow nor the animation starts.
     */
    private void onUserLogoutChecked(boolean userLogout) {
        if (userLogout) {
            SceneAdSdk.onlyCheckUserLogout(this);
            XmossSdk.setXmossEnabled(false);
            CallShowSettings.setUserLogout(true);// 保存注销状态
        } else {
            initLaunchFlow();
        }
    }

    private void initLaunchFlow() {
        // Starts the animation first so the screen moves while the rest waits on the network.
        startLottieAnimation();
        fromTypeExtra = getIntent().getBooleanExtra("type", false);
        // Stays true until finishToMain clears isFirstLoad, so a first launch that never reaches
        // MainActivity counts as first again next time.
        firstLoad = CallShowSettings.getBoolean("isFirstLoad", true);
        startSource = getIntent().getStringExtra("startSource");
        if (TextUtils.isEmpty(startSource)) {
            startSource = "启动页-正常启动";
        }
        AnalyticsTracker.trackStartPage(startSource);
        CallShowApplication.getCallShowApplication().isUserTypeA();
        // A phone extra of any value marks the launch as coming from a call.
        if (getIntent().hasExtra("phone")) {
            CallNotifyUtil.setFromCall(true);
            CallNotifyUtil.setCallType(2);
        }
        // Type launches reuse the stored permission state instead of asking again, and go straight
        // to the ad.
        if (fromTypeExtra) {
            permissionReady = AdConfigStore.isPermissionReady();
            loadSplashAd("20", this);
        } else {
            requestDeviceInfoDelayed();
        }
    }

    /**
     * Channel creation needs API 26 and is skipped when notifications are turned off for the app.
     */
    private void initNotificationChannel() {
        AnalyticsTracker.trackPushSwitch(ExitHelper.isNotificationEnabled(getApplicationContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ExitHelper.isNotificationEnabled(this)) {
            createNotificationChannel("1000", "顺心来电秀通知", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * 请求屏蔽配置
     */
    private void requestShieldConfig() {
        AnalyticsTracker.trackSimpleEvent("launcher_advertShield_request");
        // The shield response overwrites both flags only when it carries data; otherwise the
        // current values are kept and still pushed to the application.
        RequestUtil.requestPost("/callshow-account/api/feature/shieldConfig", ShieldConfig.class, null, response -> {
            response
                    .map(ShieldConfig::getData)
                    .ifPresent(DataBean -> {
                        storeCheckHide = DataBean.isStoreCheckHide();
                        advertShield = DataBean.isAdvertShield();
                        JSONObject shieldConfigJson = new JSONObject();
                        try {
                            shieldConfigJson.put("success", true);
                            shieldConfigJson.put("storeCheckHide", storeCheckHide);
                            shieldConfigJson.put("advertShield", advertShield);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalyticsTracker.trackJsonEvent("launcher_advertShield_response", shieldConfigJson);
                    });
            // Runs on every callback, with or without data, so the dialog step always follows this
            // request.
            AdConfigStore.setStoreCheckHide(storeCheckHide);
            CallShowApplication.getCallShowApplication().setIsStoreCheckHide(storeCheckHide);
            CallShowApplication.getCallShowApplication().setIsAdvertShield(advertShield);
            showPolicyDialog(true);
        });
    }

    /**
     * runOnUiThread lets network callbacks call this; when no dialog is due it goes straight to
     * the agreed-policy setup and the permission flow.
     */
    private void showPolicyDialog(boolean fromRequest) {
        runOnUiThread(() -> {
            if (shouldShowPolicyDialog(fromRequest)) {
                AnalyticsTracker.trackSimpleEvent("launcher_agree_dialog_show");
                // Refusing this dialog swaps it for a second one; refusing that one closes the
                // activity, while agreeing in either continues through onPrivacyAgreed.
                PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this, 1);//用户隐私协议提示框
                dialog.setConfirmListener(v -> {
                    dialog.dismissSafely();
                    onPrivacyAgreed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).setCancelListener(v -> {
                    PrivacyAgreementDialog noPrivacyAgreementDialog = new PrivacyAgreementDialog(this, 2);// 用户隐私协议提示框
                    noPrivacyAgreementDialog.setConfirmListener(v1 -> {
                        noPrivacyAgreementDialog.dismissSafely();
                        onPrivacyAgreed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    }).setCancelListener(v12 -> {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                    });
                    dialog.dismissSafely();
                    noPrivacyAgreementDialog.showSafely();
                    AnalyticsTracker.trackDialogClick("启动页", 21, "不同意");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // Not cancelable, so back presses and outside taps cannot skip the choice.
                dialog.setCancelable(false);
                dialog.showSafely();
                AnalyticsTracker.trackBuyProductDialog("启动页", 21);
            } else {
                initAgreedPolicy();
                startPermissionFlow();
            }
        });
    }

    private void onPrivacyAgreed() {
        initAgreedPolicy();
        startPermissionFlow();
        AnalyticsTracker.trackDialogClick("启动页", 21, "同意");
        AnalyticsTracker.trackSimpleEvent("launcher_agree_dialog_close");
    }

    // 判定条件：首次启动 + 渠道包 + 自上而下的AND关系
    private boolean shouldShowPolicyDialog(boolean fromRequest) {
        // Both callers shown pass true, so first launch on a store channel is what brings up the
        // dialog; any later launch skips it.
        return firstLoad
                && ChannelUtil.isStoreChannel(originalChannel)
                && fromRequest;
    }


    /**
     * Nulls the field so later checks and restarts see no running timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @SuppressLint("CheckResult")
    private void showToast(String content) {
        if (tvToast.getVisibility() != View.VISIBLE) {
            tvToast.setVisibility(View.VISIBLE);
        }
        // Content is parsed as legacy HTML, so tags in the message become styled text.
        Spanned text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
        tvToast.setText(text);

    }

    /**
     * The SDK setup runs only while the application's isAgreePolicy flag is still false, and that
     * flag is then set; reporting and the notification channel run on every call.
     */
    private void initAgreedPolicy() {
        if (!CallShowApplication.getCallShowApplication().isAgreePolicy) {
            CallShowApplication.getCallShowApplication().initDangerSDK(true);
            CallShowSettings.setHasInitDangerSdk(true);
            CallShowApplication.getCallShowApplication().isAgreePolicy = true;
        }
        reportLoginState();
        //通知栏渠道初始化
        initNotificationChannel();
    }

    /**
     * Starts the ad and the permission request together; with ads disabled the ad gate opens at
     * once, so only permissions are awaited.
     */
    private void startPermissionFlow() {
        if (WebLinkOpener.isAdEnabled()) {
            loadSplashAd("20", this);
        } else {
            adFinished = true;
        }
        requestPermissions();
    }

    /**
     * Every outcome sets permissionReady, so a denial never blocks the launch, and only a grant
     * saves the IMEI. Below API 23 there is no runtime request and the gate opens at once.
     */
    private void requestPermissions() {
        AnalyticsTracker.trackSimpleEvent("launcher_permission_request");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            try {
                AppInitializer.requestRequiredPermissions(this, new AppInitializer.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        AnalyticsTracker.trackSimpleEvent("launcher_permission_response");
                        permissionReady = true;
                        saveImei();
                        tryFinishLaunch();
                        hideToast();
                    }

                    @Override
                    public void onDenied() {
                        AnalyticsTracker.trackSimpleEvent("launcher_permission_response");
                        permissionReady = true;
                        tryFinishLaunch();
                        hideToast();
                    }
                });
            } catch (Exception e) {
                // If the request throws, the launch still goes on as if it were answered, but the
                // toast is left as it is.
                AnalyticsTracker.trackSimpleEvent("launcher_permission_response");
                e.printStackTrace();
                permissionReady = true;
                tryFinishLaunch();
            }
        } else {
            AnalyticsTracker.trackSimpleEvent("launcher_permission_response");
            permissionReady = true;
            tryFinishLaunch();
        }
    }

    /**
     * 请求设备信息，存储渠道号
     */
    private void requestDeviceInfo() {
        // The response decides the channel: on a store channel the flow continues in
        // requestShieldConfig, otherwise storeCheckHide is settled here and the dialog step runs
        // directly. User config is requested on both paths.
        AnalyticsTracker.trackSimpleEvent("launcher_setdeviceinfo_request");
        RequestUtil.requestPost("/callshow-account/api/user/setDeviceInfo", DeviceData.class, null, dataResponse -> {
            JSONObject setDeviceInfoJson = new JSONObject();
            DeviceData data = dataResponse.orElse(null);
            // No data means the request failed; storeCheckHide then falls back to audit mode.
            if (data == null) {
                storeCheckHide = ChannelUtil.isAuditMode();
                try {
                    setDeviceInfoJson.put("success", false);
                } catch (JSONException e) {
                }
                AnalyticsTracker.trackJsonEvent("launcher_setdeviceinfo_response", setDeviceInfoJson);
            } else {
                try {
                    setDeviceInfoJson.put("success", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.trackJsonEvent("launcher_setdeviceinfo_response", setDeviceInfoJson);
                if (data.getData() != null
                        && data.getData().getOriginalChannel() != null) {
                    try {
                        // Compared before the overwrite, so the user profile is sent again only
                        // when the server channel differs from the current value.
                        boolean hasChanged = originalChannel != data.getData().getOriginalChannel();
                        if (hasChanged) {
                            // 渠道发生改变时上报
                            AnalyticsTracker.setUserProfile(CallShowApplication.getCallShowApplication().isUserTypeA());
                        }
                        originalChannel = data.getData().getOriginalChannel();
                        CallShowSettings.setOriginalChannel(String.valueOf(data.getData().getOriginalChannel()));
                        // Returns early to skip the shared tail below, because requestShieldConfig
                        // shows the dialog itself.
                        if (ChannelUtil.isStoreChannel(data.getData().getOriginalChannel())) {
                            requestShieldConfig();
                            requestUserConfig();
                            return;
                        } else {
                            storeCheckHide = false;
                        }
                    } catch (Exception e) {
                        // An exception here falls through to the shared tail with the current
                        // flags.
                        e.printStackTrace();
                    }
                }
            }

            // Reached on failure, on a missing channel, on a non-store channel, or after an
            // exception.
            CallShowApplication.getCallShowApplication().setIsStoreCheckHide(storeCheckHide);
            CallShowApplication.getCallShowApplication().setIsAdvertShield(storeCheckHide);
            showPolicyDialog(true);
            requestUserConfig();
        });
    }

    /**
     * Sends several independent requests whose answers may arrive in any order; each writes only
     * its own settings, and none of them gates the launch.
     */
    private void requestUserConfig() {
        RequestUtil.requestPost("/callshow-account/api/video/point/info", AddCoinData.class, null, response -> {
            // Missing data defaults to zero points and false flags.
            long userFirstPoints = response.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::getFirstPoints)
                    .orElse(0L);
            boolean firstPoint = response.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::isFirstPoint)
                    .orElse(false);
            boolean isFirstSetCallshow = response.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::isFirstSetCallshow)
                    .orElse(false);
            AdConfigStore.setFirstPoints(userFirstPoints);
            AdConfigStore.setFirstPoint(firstPoint);
            AdConfigStore.setFirstSetCallShow(isFirstSetCallshow);
        });
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, response -> {
            UserData.UserInfo userInfo = response.map(UserData::getData).orElse(null);
            if (userInfo != null) {
                CallShowApplication.getCallShowApplication().setUserInfo(userInfo);
                AdConfigStore.setNewUser(userInfo.isNew());
                AdConfigStore.setShowNewRedTips(userInfo.isShowNewRedTips());
                AdConfigStore.setTodayPoint(userInfo.getTodayPoint());
                AdConfigStore.setPoint(userInfo.getPoint());
                // Old users get the rookie tips and the new-user reward dialog turned off; new
                // users get a reward ad preloaded instead.
                if (!userInfo.isNew()) {
                    CallShowSettings.putBoolean("EarnCashTipsViewRookieToRookie", false);
                    CallShowSettings.setNeedNewUserRewardDialog(false);
                } else {
                    RewardAdLoader.getInstance()
                            .preload(this, new SceneAdRequest("742"), true);
                    CallShowSettings.disableNewUserGiftAd();
                }
            }
        });
        // Sends type 0; a true status also turns on the task-center guide.
        RequestUtil.requestPost("/callshow-account/openapi/business/back_award", UserReturnData.class, map -> map.put("type", 0), response -> {
            UserReturnData.UserReturnInfo userReturnInfo = response.map(UserReturnData::getData)
                    .orElse(null);
            if (userReturnInfo != null) {
                AdConfigStore.setReturnAwardStatus(userReturnInfo.isStatus());
                AdConfigStore.setReturnAwardPoint(userReturnInfo.getPoint());
                if (userReturnInfo.isStatus()) { //新任务引导
                    CallShowSettings.setNeedTaskCenterGuide(true);
                }
            }
        });
        // 检查新手引导数据
        RequestUtil.requestPost("/callshow-account/api/feature/config", NewUserGuideBean.class, null, response -> {
            NewUserGuideBean bean = response.orElse(null);
            // The local flag is read and then cleared, so the application sees true once, and
            // later launches read false unless other code sets it again.
            if (bean != null && bean.getData() != null && bean.getData().getNewUserRedEnvelopePop() != null
                    && bean.getData().getNewUserRedEnvelopePop().isPop()) {
                CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(CallShowSettings.isNewUserDialog());
                CallShowSettings.setNewUserDialog(false);//设置本地状态为不展示。
            } else {
                CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(false);
            }
            if (bean != null && bean.getData() != null) {
                CallShowSettings.putBoolean("ringSetAdSwitch", bean.getData().isRingSetAdSwitch());
                CallShowSettings.putBoolean("ringSearchAdSwitch", bean.getData().isRingSearchAdSwitch());
            }
        });

        //发起Tab配置请求
        RequestUtil.requestPost("/callshow-account/api/app/tab/list", TabData.class, map -> map.put("tabType", "2"), tabDataResponse -> {
            // Sets mainTabs only when the data is present; tabType is sent as the string 2.
            tabDataResponse.map(TabData::getData)
                    .map(TabData.Data::getMainTab)
                    .ifPresent(mainTab -> mainTabs = mainTab);
        });


        //请求配置列表
        String[] configKeys = {"recommend_popup_user", "guide_user_set_wallpaper",
                "product_challshow_set_permission_successful_ad", "product_challshow_keep_live_service_time_new",
                "product_challshow_ad_1158_controller", "product_challshow_ad_1159_controller",
                "product_challshow_ad_1160_controller"};
        List<String> keyList = Arrays.asList(configKeys);
        // The seven keys above go out in one list, and each matching entry is handled separately
        // below.
        RequestUtil.requestPost("/callshow-account/api/sys/confList", ConfigData.class, map -> map.put("keyList", keyList), response -> {
            // A failed or empty answer changes nothing, so values stored earlier stay in place.
            if (response == null || response.mapToBoolean((Predicate<ConfigData>) BaseModel::isFailure).orElse(false)) {
                return;
            }

            Map<String, Map<String, Object>> allData = response.map(ConfigData::getData)
                    .orElse(Collections.emptyMap());
            if (allData == null || allData.isEmpty()) {
                return;
            }

            // Every value below is picked by this A or B key.
            String userType = CallShowApplication.getCallShowApplication().isUserTypeA() ?
                    "A" : "B";

            Map<String, Object> mDialogData = allData.get("recommend_popup_user");
            if (mDialogData != null && !mDialogData.isEmpty()) {
                // The value must be a Boolean, or the cast throws.
                if (mDialogData.get(userType) != null) {
                    CallShowSettings.putBoolean("dialogOldUserCallShowRecommendUserType", (boolean) mDialogData.get(userType));
                }
            }

            Map<String, Object> mWallpaperSettingData = allData.get("guide_user_set_wallpaper");
            if (mWallpaperSettingData != null && !mWallpaperSettingData.isEmpty()) {
                if (mWallpaperSettingData.get(userType) != null) {
                    CallShowSettings.putBoolean("setUserWallpaper", (boolean) mWallpaperSettingData.get(userType));
                }
            }

            Map<String, Object> mRewardAdData = allData.get("product_challshow_set_permission_successful_ad");
            // Here the value sits one level deeper: under key 15251, then under the user type.
            if (mRewardAdData != null && !mRewardAdData.isEmpty() && mRewardAdData.get("15251") != null) {
                mRewardAdData = (Map<String, Object>) mRewardAdData.get("15251");

                if (!mRewardAdData.isEmpty() && mRewardAdData.get(userType) != null) {
                    CallShowSettings.putBoolean("keyFirstSetCallShowAd", (boolean) mRewardAdData.get(userType));
                }
            }

            Map<String, Object> mPermissionData = allData.get("product_challshow_keep_live_service_time_new");
            if (mPermissionData != null && !mPermissionData.isEmpty() && mPermissionData.get("15251") != null) {
                mPermissionData = (Map<String, Object>) mPermissionData.get("15251");

                if (!mPermissionData.isEmpty() && mPermissionData.get(userType) != null) {
                    // Stored as text, whatever type the server sent.
                    CallShowSettings.saveString("key_keep_live_service_time", mPermissionData.get(userType).toString());
                }
            }

            // The raw Map cast lets the nested maps be read as typed maps; a value of another
            // shape fails only at the later get or cast.
            Map<String, Map<String, Object>> mAd1158ControllerData = (Map<String, Map<String, Object>>) (Map) allData.get("product_challshow_ad_1158_controller");
            if (mAd1158ControllerData != null && !mAd1158ControllerData.isEmpty() && mAd1158ControllerData.get("15251") != null) {
                mAd1158ControllerData = (Map<String, Map<String, Object>>) (Map) mAd1158ControllerData.get("15251");

                if (!mAd1158ControllerData.isEmpty() && mAd1158ControllerData.get(userType) != null) {
                    Map<String, Object> newUserAdData = mAd1158ControllerData.get(userType);

                    // New or Old is chosen by AdConfigStore.isNewUser(), which the userInfo
                    // request above writes, so the choice uses whatever value is stored when this
                    // response arrives.
                    if (AdConfigStore.isNewUser()) {
                        //是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("New") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1158", (boolean) newUserAdData.get("New"));
                            LogUtil.debug("GIFTAD", "1158 new" + (boolean) newUserAdData.get("New"));

                        }
                    } else {
                        //不是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("Old") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1158", (boolean) newUserAdData.get("Old"));
                            LogUtil.debug("GIFTAD", "1158 new" + (boolean) newUserAdData.get("Old"));

                        }
                    }
                }
            }

            // Same lookup as for 1158: key 15251, then user type, then New or Old.
            Map<String, Map<String, Object>> mAd1159ControllerData = (Map<String, Map<String, Object>>) (Map) allData.get("product_challshow_ad_1159_controller");
            if (mAd1159ControllerData != null && !mAd1159ControllerData.isEmpty() && mAd1159ControllerData.get("15251") != null) {
                mAd1159ControllerData = (Map<String, Map<String, Object>>) (Map) mAd1159ControllerData.get("15251");

                if (!mAd1159ControllerData.isEmpty() && mAd1159ControllerData.get(userType) != null) {
                    Map<String, Object> newUserAdData = mAd1159ControllerData.get(userType);

                    if (AdConfigStore.isNewUser()) {
                        //是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("New") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1159", (boolean) newUserAdData.get("New"));
                            LogUtil.debug("GIFTAD", "1159 new" + (boolean) newUserAdData.get("New"));

                        }
                    } else {
                        //不是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("Old") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1159", (boolean) newUserAdData.get("Old"));
                            LogUtil.debug("GIFTAD", "1159 new" + (boolean) newUserAdData.get("Old"));

                        }
                    }
                }
            }

            // Same lookup again, stored under key_ad_show_1160.
            Map<String, Map<String, Object>> mAd1160ControllerData = (Map<String, Map<String, Object>>) (Map) allData.get("product_challshow_ad_1160_controller");
            if (mAd1160ControllerData != null && !mAd1160ControllerData.isEmpty() && mAd1160ControllerData.get("15251") != null) {
                mAd1160ControllerData = (Map<String, Map<String, Object>>) (Map) mAd1160ControllerData.get("15251");

                if (!mAd1160ControllerData.isEmpty() && mAd1160ControllerData.get(userType) != null) {

                    Map<String, Object> newUserAdData = mAd1160ControllerData.get(userType);

                    if (AdConfigStore.isNewUser()) {
                        //是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("New") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1160", (boolean) newUserAdData.get("New"));
                            LogUtil.debug("GIFTAD", "1160 new" + (boolean) newUserAdData.get("New"));

                        }
                    } else {
                        //不是新用户
                        if (!newUserAdData.isEmpty() && newUserAdData.get("Old") != null) {
                            CallShowSettings.putBoolean("key_ad_show_1160", (boolean) newUserAdData.get("Old"));
                            LogUtil.debug("GIFTAD", "1160 new" + (boolean) newUserAdData.get("Old"));

                        }
                    }
                }
            }

        });

    }

    private void hideToast() {
        if (tvToast.getVisibility() != View.GONE) {
            tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters only in the case where requestDeviceInfoDelayed would have registered, then
     * releases the ad and stops the pending finish, the timer and the label updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firstLoad && !fromTypeExtra) {
            EventBusUtil.unregister(this);
        }
        releaseSplashAd();
        finishHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
        compositeDisposable.clear();
    }

    /**
     * Delivered on a background thread, so UI work is posted to the main thread; 400 pulls the
     * device request forward, and 601 shows its text 600 ms later if the activity is still alive.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(CallEventMessage message) {
        if (message != null) {
            switch (message.getWhat()) {
                case 400:
                    deviceInfoHandler.removeCallbacksAndMessages(null);
                    requestDeviceInfo();
                    break;
                case 601:
                    if (!isFinishing() && !isDestroyed()) {
                        MainThreadHandler.postDelayed(() -> showToast(message.getData()),
                                600);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a launch that a splash-ad click interrupted.
        if (pendingFinish) {
            finishToMain();
        }
    }

    /**
     * Not calling super keeps the back key from leaving the launch screen.
     */
    @Override
    public void onBackPressed() {

    }


    private void finishToMain() {
        // Clears both gates first, so any later callback must set both again before another launch
        // can happen.
        adFinished = false;
        permissionReady = false;
        if (!fromTypeExtra) {
            AnalyticsTracker.trackInstallation();
            MainActivity.launch(this, storeCheckHide, mainTabs, getIntent());
            // The first-launch flag is cleared only after MainActivity has been opened.
            if (firstLoad) {
                CallShowSettings.putBoolean("isFirstLoad", false);
            }
        }

        AnalyticsTracker.trackStartToMain(startSource);
        if (!isDestroyed() || !isFinishing()) {
            finish();
        }
    }

    /**
     * 加载并显示启动页广告
     */

    public void loadSplashAd(String scene, Activity mActivity) {
        // With ads enabled it builds an AdWorker whose callbacks drive the ad gate; with ads
        // disabled it opens the gate and tries to finish at once. A null activity skips loading
        // and leaves the gate shut.
        if (WebLinkOpener.isAdEnabled()) {
            JSONObject splashAdJson = new JSONObject();
            try {
                splashAdJson.put("realload", advertShield);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsTracker.trackJsonEvent("launcher_splash_ad_request", splashAdJson);
            AnalyticsTracker.trackAppRequestAd(startSource, scene);

            // Kept for the duration that is reported once the launch finishes.
            adRequestTime = System.currentTimeMillis();
            AdWorkerParams splashAdParams = new AdWorkerParams();
            splashAdParams.setBannerContainer(mAdContainer);
            if (mActivity != null) {
                splashAd = new AdWorker(mActivity, new SceneAdRequest(scene), splashAdParams,
                        new AdEventListener() {

                            // Closing opens the gate and drops any pending delayed finish; it
                            // finishes at once only if permissions are settled, and otherwise the
                            // permission callback's tryFinishLaunch does it.
                            @Override
                            public void onAdClosed() {
                                LogUtil.debug(TAG, "onAdClosed");
                                adFinished = true;
                                finishHandler.removeCallbacksAndMessages(null);
                                AnalyticsTracker.trackAdClosed(startSource, scene);
                                if (permissionReady) {
                                    finishToMain();
                                }
                            }

                            // Goes through tryFinishLaunch, so the launch still waits the
                            // two-second delay.
                            @Override
                            public void onAdFailed(String errMsg) {
                                LogUtil.debug(TAG, "onAdFailed");
                                adFinished = true;
                                tryFinishLaunch();
                                AnalyticsTracker.trackSceneAd(2, "", "", "20", 0);

                            }

                            // Cancels any finish already posted, so the launch then waits for
                            // close or video end. Only non-negative eCPM values are reported, with
                            // no response handler.
                            @Override
                            public void onAdShowed() {
                                LogUtil.debug(TAG, "onAdShowed");
                                if (splashAd != null && splashAd.getAdInfo() != null) {
                                    double ecpm = splashAd.getAdInfo().getEcpm();
                                    if (ecpm >= 0) {
                                        RequestUtil.requestPost("/callshow-account/api/user/openScreenECPM", BaseModel.class, map -> {
                                            map.put("ecpm", ecpm);
                                        }, null);
                                    }
                                }

                                finishHandler.removeCallbacksAndMessages(null);
                                AnalyticsTracker.trackSimpleEvent("launcher_splash_ad_show");
                                AnalyticsTracker.trackExposure("", 2, 0, "20", 2, "");

                                AnalyticsTracker.trackAdShowed(startSource, scene);
                            }

                            @Override
                            public void onAdShowFailed() {
                                LogUtil.debug(TAG, "onAdShowFailed");
                                adFinished = true;
                                tryFinishLaunch();
                                AnalyticsTracker.trackAdShowFailed(startSource, scene);
                            }

                            // Swaps the animation for the static logo, stops the loading countdown
                            // and shows the ad; the findViewById fallback covers an unbound slogan
                            // field.
                            @Override
                            public void onAdLoaded() {
                                LogUtil.debug(TAG, "onAdLoaded");
                                if (splashAd != null) {
                                    if (mIvSlogan == null) {
                                        findViewById(R.id.iv_start_slogan)
                                                .setVisibility(View.GONE);
                                    } else {
                                        mIvSlogan.setVisibility(View.GONE);
                                    }
                                    if (mLottieAnimationView != null) {
                                        mLottieAnimationView.cancelAnimation();
                                        mLottieAnimationView.setVisibility(View.GONE);
                                        tvStartLoading.setVisibility(View.GONE);
                                        mIvStartLogo.setVisibility(View.VISIBLE);
                                        tvStartAnimationSkip.setVisibility(View.GONE);
                                    }
                                    cancelCountDown();
                                    splashAd.showAd(StartActivity.this);
                                    AnalyticsTracker.trackSimpleEvent("launcher_splash_ad_fill");
                                    AnalyticsTracker.trackAppShowAd(startSource, scene);
                                    AnalyticsTracker.trackSceneAd(2, "", "", "20", 1);
                                } else {
                                    // Treated as a load failure so the gate still opens.
                                    onAdFailed("广告数据为空");
                                }
                            }

                            // Only marks the launch as pending; onResume finishes it when the user
                            // returns.
                            @Override
                            public void onAdClicked() {
                                LogUtil.debug(TAG, "onAdClicked");
                                AnalyticsTracker.trackExposureClick("", 2, 0, "20", 2, "");
                                pendingFinish = true;
                            }

                            // Handled like a close, but without the close analytics event.
                            @Override
                            public void onVideoFinish() {
                                LogUtil.debug(TAG, "onVideoFinish");
                                adFinished = true;
                                finishHandler.removeCallbacksAndMessages(null);
                                if (permissionReady) {
                                    finishToMain();
                                }
                            }
                        });
                splashAd.load();
                AnalyticsTracker.trackAppLoadAd(startSource, scene);
            }
        } else {
            adFinished = true;
            tryFinishLaunch();
        }
    }

    /**
     * Skips creation when channel 1000 already exists; any exception is printed and ignored.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        //创建一个渠道
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel("1000") == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setShowBadge(true);
                notificationChannel.setDescription("顺心来电秀通知");
                //指示灯
                notificationChannel.enableLights(true);
                //是否震动
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
                //指示灯颜色
                notificationChannel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reportLoginState() {
        // Reports whether the video path is empty, together with the permission code.
        int statusCode = getPermissionStatusCode();
        if (PathUtil.getVideoPath().isEmpty()) {
            ExitHelper.reportState(false, statusCode);
        } else {
            ExitHelper.reportState(true, statusCode);
        }
    }

    /**
     * Counts denied permissions and returns the negated key when exactly one is denied, or the
     * count otherwise. For example {1: false, 2: true} gives -1, {1: false, 3: false} gives 2, and
     * all granted gives 0.
     */
    private int getPermissionStatusCode() {
        Map<Integer, Boolean> map = PermissionUtils.getPermissionMap(this);
        int count = 0;
        int lastKey = 0;
        for (Integer key : map.keySet()) {
            if (!map.get(key)) {
                count++;
                lastKey = -key;
            }
        }
        if (count == 1) {
            return lastKey;
        } else {
            return count;
        }
    }

    private void releaseSplashAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    /**
     * A repeat count of -1 loops indefinitely. The listener fires every frame, but its body runs
     * once, because the first run makes the slogan INVISIBLE and turns the check false.
     */
    private void startLottieAnimation() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setRepeatCount(-1);
            mLottieAnimationView.setAnimation("lottie/start.json");
            mLottieAnimationView.addAnimatorUpdateListener(animation -> {
                if (mIvSlogan != null && mIvSlogan.getVisibility() != View.INVISIBLE) {
                    mIvSlogan.setVisibility(View.INVISIBLE);
                    mIvStartLogo.setVisibility(View.INVISIBLE);
                    tvStartLoading.setVisibility(View.VISIBLE);
                    tvStartAnimationSkip.setVisibility(View.VISIBLE);
                    // First stage: 1500 ms up to 65%, with a tick every 1500 / 65 = 23 ms.
                    startCountDown(1500, 65, false);
                }
            });
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * Three stages chain through onFinish: 1500 ms to 65%, then 500 ms to 98%, then an 8000 ms
     * wait cycling dots at 98% that restarts itself until an ad load or onDestroy cancels the
     * timer.
     */
    @SuppressLint("SetTextI18n")
    private void startCountDown(long millisUntilFinished, int totalPercent, boolean isFilledWait) {
        if (isDestroyed()) {
            return;
        }
        cancelCountDown();
        long tickInterval;
        if (isFilledWait) {
            tickInterval = 300;
        } else {
            // Integer division gives one step per tick; the second stage uses 500 / 98 = 5 ms.
            tickInterval = millisUntilFinished / totalPercent;
        }

        countDownTimer = new CountDownTimer(millisUntilFinished, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isDestroyed()) {
                    return;
                }
                if (isFilledWait) {
                    if (tvStartLoading != null) {
                        String currentText = tvStartLoading.getText().toString();

                        //计算当前字符串中.的数量
                        String text = currentText.replace(".", "");
                        // Dots are counted by the length difference: 加载配置中98%... has three, which
                        // wraps back to one, one becomes two, and two becomes three.
                        int dotCount = currentText.length() - text.length();
                        if (dotCount == 1) {
                            tvStartLoading.setText("加载配置中98%..");

                        } else if (dotCount == 2) {
                            tvStartLoading.setText("加载配置中98%...");

                        } else {
                            tvStartLoading.setText("加载配置中98%.");

                        }

                    }


                } else {
                    // Capped so a stage stops at its target even when ticks outnumber the steps
                    // left.
                    loadingProgress++;
                    if (loadingProgress > totalPercent) {
                        loadingProgress = totalPercent;
                    }
                    // A tick sends an update only when none is pending, so the label changes about
                    // every 170 ms while the count keeps rising.
                    if (tickReady) {
                        compositeDisposable.add((Disposable) getDelayedObservable().observeOn(SchedulerProvider.defaultScheduler())
                                .subscribeWith(
                                        new DisposableObserver<String>() {

                                            @Override
                                            public void onNext(@NonNull String s) {
                                                if (isDestroyed()) {
                                                    return;
                                                }
                                                if (tvStartLoading == null) {
                                                    return;
                                                }
                                                switch (progressStep) {
                                                    case 0:
                                                        tvStartLoading.setText("加载配置中" + loadingProgress + "%..");
                                                        progressStep++;
                                                        break;
                                                    case 1:
                                                        tvStartLoading.setText("加载配置中" + loadingProgress + "%...");
                                                        progressStep++;
                                                        break;
                                                    case 2:
                                                        tvStartLoading.setText("加载配置中" + loadingProgress + "%.");
                                                        progressStep = 0;
                                                        break;
                                                }

                                                tickReady = true;
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                        }
                                ));
                        // Cleared here and set again in onNext, which keeps at most one delayed
                        // update in flight.
                        tickReady = false;
                    }
                }

            }

            @Override
            public void onFinish() {
                if (isDestroyed()) {
                    return;
                }
                // Snaps to the stage target in case the ticks fell short.
                loadingProgress = totalPercent;
                // adFilled decides which stage comes next: the first finish starts the climb to
                // 98%, and later finishes start or restart the dot wait.
                if (!adFilled) {
                    adFilled = true;
                    startCountDown(500, 98, false);
                } else {
                    tvStartLoading.setText("加载配置中98%...");
                    startCountDown(8000, 98, true);
                }

            }

        };
        countDownTimer.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_first_launch_view) {
            requestPermissions();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 跳过启动页动画
    @OnClick(R.id.tv_start_animation_skip)
    public void startAnimationSkip(View v) {
        AnalyticsTracker.trackClick("启动页", "跳过", "");
    }

    /**
     * Only audit-mode installs with no stored value read the IMEI; every other case sets an empty
     * value on the application and returns. A value that is read is stored and also saved as
     * device info.
     */
    private void saveImei() {
        String imei = CallShowSettings.getString("imei");
        boolean visitorChannel = ChannelUtil.isAuditMode();
        if (!visitorChannel || !TextUtils.isEmpty(imei)) {
            CallShowApplication.getCallShowApplication().setImei("");
            return;
        }
        // 设置硬件信息
        imei = DeviceUtil.getImei();
        if (TextUtils.isEmpty(imei)) {
            CallShowApplication.getCallShowApplication().setImei("");
        } else {
            CallShowSettings.saveString("imei", imei);
            CallShowApplication.getCallShowApplication().setImei(imei);
            CallShowApplication.getCallShowApplication().saveDeviceInfoForImei();
        }
    }

    private void tryFinishLaunch() {
        // Needs both gates; each call replaces any earlier post, so several calls produce one
        // finishToMain two seconds after the last. The duration is whole seconds since the ad
        // request, clamped at zero, so 5400 ms gives 5.
        if (permissionReady && adFinished) {
            finishHandler.removeCallbacksAndMessages(null);
            finishHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishToMain();
                    long delta = (System.currentTimeMillis() - adRequestTime) / 1000;
                    if (delta < 0) {
                        delta = 0;
                    }
                    AnalyticsTracker.trackSceneAdResult(2, "", "", "20", 0, true, delta);
                }
            }, 2 * 1000);
        }
    }


    /**
     * defer builds a fresh one-item stream for each subscription, emitting an empty string after
     * 170 ms; only the timing is used.
     */
    private Observable<String> getDelayedObservable() {
        return Observable.defer((Callable<ObservableSource<? extends String>>) () ->
                Observable.just("")
                        .delay(170, TimeUnit.MILLISECONDS)
        );
    }
}
