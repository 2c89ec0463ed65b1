/*
 * Drives a settings screen. initData wires each SettingItemSwitchView to this activity's onClick,
 * then loads the update state and cache size. checkUpdate posts to a server endpoint and keeps the
 * resulting config in updateConfig, which the version item later reads to choose between a toast
 * and an update dialog. Cache sizes are measured on AsyncTask's shared thread pool and posted back
 * through handler. Toggles for call show, voice and push persist through CallShowSettings,
 * VoiceUtil or a server request, and every click ends with a Sensors Data tracking call.
 */
package com.obraren.callshow.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.bean.AppUpdateConfigInfo;
import com.obraren.callshow.bean.AppUpdateData;
import com.obraren.callshow.dialog.CheckCloseCallShowDialog;
import com.obraren.callshow.dialog.CheckUpdateDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.AnalyticsTracker;
import unnamed.ApkFileUtils;
import unnamed.AppVersionHelper;
import unnamed.CacheManager;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.EventBusUtil;
import unnamed.MainThreadHandler;
import unnamed.PathUtil;
import unnamed.PushStatusUpdater;
import unnamed.StatusBarHelper;
import unnamed.VoiceUtil;

/**
 * Suppresses the lint warning about switching on resource ids, which onClick does for every
 * clickable item.
 */
@SuppressLint("NonConstantResourceId")
public class TrialSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Holds the pending update's config, or null when the request failed, returned no data or
     * reported no update. It is written by the checkUpdate callback and read when the version item
     * is clicked.
     */
    public AppUpdateConfigInfo updateConfig;

    @BindView(R.id.item_call_show)
    public SettingItemSwitchView mItemCallShow;

    @BindView(R.id.item_call_push)
    public SettingItemSwitchView mCallPush;

    @BindView(R.id.item_voice)
    public SettingItemSwitchView mItemVoice;

    @BindView(R.id.item_mine_theme)
    public SettingItemSwitchView mItemMineTheme;

    @BindView(R.id.item_clean_cache)
    public SettingItemSwitchView mItemCleanCache;

    @BindView(R.id.item_logout_account)
    public SettingItemSwitchView mLogoutAccount;

    @BindView(R.id.item_app_version)
    public SettingItemSwitchView mItemAppVersion;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;

    /**
     * Hidden by initView when the application's isStoreCheckHide returns true, while the my-theme
     * item itself stays visible.
     */
    @BindView(R.id.line_mine_theme)
    public View mMineThemeLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_trial;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }


    /**
     * Bound to the main looper so that Runnables posted from pool threads in clearCache and
     * refreshCacheSize touch views on the UI thread. Posted Runnables run directly and do not pass
     * through handleMessage.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        // Views are configured first, then loadData starts the network and disk work whose results
        // arrive later.
        initView();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the application's setmCanShowStart(true) through MainThreadHandler
        // 1000 ms later. Nothing here cancels it if the screen is left sooner.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallShowApplication.getCallShowApplication().setmCanShowStart(true);
            }
        }, 1000L);
    }

    private void loadData() {
        checkUpdate();
        refreshCacheSize();
    }


    /**
     * 初始化
     */
    private void initView() {
        initActionBar();

        // 版本号
        mItemAppVersion.setContent("当前版本" + AppVersionHelper.getVersionName(this));
        // 语音提示
        mItemVoice.setChecked(!VoiceUtil.isVoiceDisabled(this));

        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            mMineThemeLine.setVisibility(View.GONE);
        }

        mItemVoice.setOnClickListener(this);
        mItemMineTheme.setOnClickListener(this);

        // 来电秀
        boolean checked = CallShowSettings.useCallshow();
        mItemCallShow.setChecked(checked);
        mItemCallShow.setOnClickListener(this);

        // 清除缓存
        mItemCleanCache.setOnClickListener(this);

        mItemAppVersion.setOnClickListener(this);

        // 退出账户
        mLogoutAccount.setOnClickListener(this);

        //消息推送
        mCallPush.setOnClickListener(this);
    }

    private void logoutAccount() {
        SceneAdSdk.openLogoutPage(this);
    }


    /**
     * 清理缓存内存提示框
     */
    private void showClearCacheDialog() {
        // Only the positive button runs clearCache. Both buttons dismiss the dialog and record the
        // choice.
        new AlertDialog.Builder(this)
                .setMessage("确定清除所有缓存(图片、铃声)")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    clearCache();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .create()
                .show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // 子线程清除缓存
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // The image cache path is read before clearing so its size can be measured again
            // afterwards.
            String activityPhotoCache = CacheManager.getInstance().getImageCachePath(getActivity().getApplicationContext());
            CacheManager.getInstance().clearImageCache(getActivity());

            // Deletes under PathUtil's file path, then reports the remaining size of both
            // locations. For example, 0 bytes left in the image cache plus 2048 bytes left under
            // the file path gives the formatted string for 2048 bytes.
            String path = PathUtil.getFilePath();
            ApkFileUtils.deleteFile(path);
            long cacheSize = ApkFileUtils.getFileSize(activityPhotoCache);
            long outtakeFileSize = ApkFileUtils.getFileSize(path);
            String newCacheSize = ApkFileUtils.formatFileSize(cacheSize + outtakeFileSize);

            // The view is updated on the main thread. The null check skips the update if the field
            // has been set to null before the task finished.
            handler.post(() -> {
                if (mItemCleanCache != null && newCacheSize != null) {
                    mItemCleanCache.setContent(newCacheSize);
                }
            });
        });
    }


    /**
     * 标题栏
     */
    private void initActionBar() {
        mActionBar.setTitle("设置");
        mActionBar.setBackButtonOnClickListener(this);
        // Long-pressing the coin tip shows the channel id. Returning false leaves the long-click
        // event unconsumed.
        mActionBar.findViewById(R.id.tv_coin_tip).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mActionBar.getContext(), ChannelUtil.getChannel(), Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

    private void checkUpdate() {
        // The request sends the device IP as cip. The callback receives an Optional and clears
        // updateConfig whenever the response or its data is missing.
        RequestUtil.requestPost("/callshow-account/api/sys/app/update", AppUpdateData.class,
                params -> params.put("cip", RequestUtil.getIpAddress()), optional -> {
                    AppUpdateData updateData = optional.orElse(null);
                    if (updateData == null) {
                        updateConfig = null;
                        return;
                    }

                    AppUpdateData.Data update = updateData.getData();
                    if (update == null) {
                        updateConfig = null;
                        return;
                    }

                    // The version item gets a red dot only when the server sets the update flag
                    // and supplies a config. A flag with a null config leaves updateConfig null,
                    // so a later click shows the up-to-date toast.
                    if (update.isUpdateFlag()) {
                        updateConfig = update.getConfig();
                        if (updateConfig != null) {
                            // The view change is posted through MainThreadHandler rather than done
                            // inside the request callback.
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mItemAppVersion.setContentWithRedDot("当前版本" + AppVersionHelper.getVersionName(TrialSettingActivity.this), true);

                                }
                            });
                        }
                    } else {
                        updateConfig = null;
                    }
                });
    }

    private void refreshCacheSize() {
        // Measures only the image cache, whereas clearCache also adds the size of PathUtil's file
        // path, so the two may show different totals.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String activityPhotoCache = CacheManager.getInstance().getImageCachePath(getApplicationContext());
            long cacheSize = ApkFileUtils.getFileSize(activityPhotoCache);
            String newCacheSize = ApkFileUtils.formatFileSize(cacheSize);

            handler.post(() -> {
                if (mItemCleanCache != null && newCacheSize != null) {
                    mItemCleanCache.setContent(newCacheSize);
                }
            });
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.item_voice: {
                // 语音提示
                boolean isVoice = !mItemVoice.isSwitchChecked();

                VoiceUtil.setVoiceDisabled(isVoice, this);
                break;
            }

            case R.id.item_app_version:
                // A null updateConfig means no update is known, including while checkUpdate's
                // request has not yet answered.
                if (updateConfig == null) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    CheckUpdateDialog dialog = new CheckUpdateDialog(this);
                    // Passes the update config to the dialog as arguments under four keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("versionName", updateConfig.getVersionName());
                    bundle.putFloat("apkSize", updateConfig.getSize());
                    bundle.putString("des", updateConfig.getDescription());
                    bundle.putString("downloadUrl", updateConfig.getDownUrl());
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "check_update");
                    AnalyticsTracker.trackBuyProductDialog("设置", 1);
                }

                AnalyticsTracker.trackClick("设置", "版本更新", "");
                break;

            // 来电秀
            case R.id.item_call_show: {
                // The switch state is read at click time. Turning it on requires the call-show
                // permission, and turning it off requires confirmation. A denial or cancel sets
                // the switch back to the opposite of that state.
                final boolean checked = mItemCallShow.isSwitchChecked();
                if (checked) {
                    CallShowPermission.requestPermission(this, granted -> {
                        if (granted) {
                            // checked is final, so both callbacks store exactly the state read at
                            // click time.
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mItemCallShow.setChecked(!checked);
                        }
                    });
                } else {
                    CheckCloseCallShowDialog.show(this, new CheckCloseCallShowDialog.CheckCloseListener() {
                        @Override
                        public void onConfirm() {
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(TrialSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            mItemCallShow.setChecked(!checked);
                        }
                    });
                }

                AnalyticsTracker.trackClick("设置页", "显示来电秀", "");
                break;
            }

            case R.id.item_mine_theme: {
                // 我的来电秀
                ContactModifyActivity.start(this);
                AnalyticsTracker.trackClick("设置", "我的来电秀", "");
                break;
            }

            // 清除缓存
            case R.id.item_clean_cache: {
                showClearCacheDialog();
                AnalyticsTracker.trackClick("设置页", "清除缓存", "");
                break;
            }



            case R.id.item_logout_account: {
                logoutAccount();
                AnalyticsTracker.trackClick("设置页", "注销用户", "");
                break;
            }

            case R.id.item_call_push:
                // Sends pushStatus 0 when the switch is checked and 1 when not. The response and
                // that state are handed to a PushStatusUpdater posted through MainThreadHandler.
                boolean checked=mCallPush.isSwitchChecked();
                RequestUtil.requestPost("/callshow-account/api/user/updatePushStatus", BaseModel.class,
                        params -> params.put("pushStatus",checked?0:1),
                        optional -> MainThreadHandler.post(new PushStatusUpdater(TrialSettingActivity.this,optional,checked)));
                AnalyticsTracker.trackClick("设置页","关闭推送","");
                break;
            default:
                break;
        }


        // Runs after every case, including default, so each click on a wired view is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
