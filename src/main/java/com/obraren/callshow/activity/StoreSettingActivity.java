/*
 * Settings screen whose items all send their clicks to onClick. initPage wires up the items and
 * posts an update check. The result of that check sets updateConfig, which the version item later
 * reads to show either a toast or an update dialog. Cache clearing runs on AsyncTask's thread pool
 * and posts the remaining size back through handler. The call-show switch asks for permission or
 * confirmation before saving and reverts if refused, and the push switch posts its state and hands
 * the response to PushStatusUpdater on the main thread.
 */
package com.obraren.callshow.activity;

import android.app.AlertDialog;
import android.content.Intent;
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

import unnamed.ApkFileUtils;
import unnamed.AppVersionHelper;
import unnamed.CacheManager;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.EnvUtil;
import unnamed.MainThreadHandler;
import unnamed.PathUtil;
import unnamed.PushStatusUpdater;
import unnamed.StatusBarHelper;

public class StoreSettingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = StoreSettingActivity.class.getSimpleName();

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    @BindView(R.id.item_app_version)
    SettingItemSwitchView mItemAppVersion;

    @BindView(R.id.item_clean_cache)
    SettingItemSwitchView mItemCleanCache;

    @BindView(R.id.item_call_show)
    SettingItemSwitchView mItemCallShow;

    @BindView(R.id.item_call_push)
    SettingItemSwitchView mCallPush;

    @BindView(R.id.item_logout_account)
    SettingItemSwitchView mLogoutAccount;

    @BindView(R.id.item_test_setting)
    SettingItemSwitchView mItemTestSetting;

    /**
     * Non-null only when the last update check reported an update that came with a config. While
     * it is null, the version item only shows a toast.
     */
    private AppUpdateConfigInfo updateConfig;

    /**
     * Bound to the main looper, so runnables posted from clearCache's background thread update
     * views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                default:
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_store;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        initSettingItems();
        checkAppUpdate();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a one-second delay the application's start flag is set to true. This is posted
        // again on every resume.
        MainThreadHandler.postDelayed(() -> {
            CallShowApplication.getCallShowApplication().setmCanShowStart(true);
        }, 1000);
    }

    private void initActionBar() {
        mActionBar.setTitle("设置");
        mActionBar.setBackButtonOnClickListener(this);
        // A long press on the action bar's coin tip shows the channel info. Returning false leaves
        // the event unconsumed.
        mActionBar.findViewById(R.id.tv_coin_tip).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mActionBar.getContext(), ChannelUtil.getChannelInfo(), Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

    /**
     * 检测应用更新
     */
    private void checkAppUpdate() {
        // The POST carries the device IP under "cip". updateConfig stays non-null only when the
        // update flag is set and a config is present, and only then is the red-dot version text
        // set through runOnMain. Every other outcome assigns null.
        RequestUtil.requestPost("/callshow-account/api/sys/app/update",
                AppUpdateData.class,
                params -> params.put("cip",RequestUtil.getIpAddress()),
                response -> {
                    AppUpdateData appUpdateData = response.orElse(null);
                    if (appUpdateData != null) {
                        AppUpdateData.Data data = appUpdateData.getData();
                        if(data != null) {
                            if (data.isUpdateFlag()) {
                                updateConfig = data.getConfig();
                                if(updateConfig != null) {
                                    MainThreadHandler.runOnMain(() -> mItemAppVersion.setContentWithRedDot("当前版本" + AppVersionHelper.getVersionName(this), true));
                                }
                            } else {
                                updateConfig = null;
                            }
                        }else{
                            updateConfig = null;
                        }
                    }else{
                        updateConfig = null;
                    }
                });
    }


    private void initSettingItems() {
        initActionBar();
        // The plain version text is set first. checkAppUpdate may later replace it with the
        // red-dot variant.
        mItemAppVersion.setContent("当前版本" + AppVersionHelper.getVersionName(this));
        mItemAppVersion.setOnClickListener(this);
        mItemCleanCache.setOnClickListener(this);
        mItemCallShow.setOnClickListener(this);
        mCallPush.setOnClickListener(this);
        mLogoutAccount.setOnClickListener(this);
        mItemAppVersion.setOnClickListener(this);
        mItemTestSetting.setOnClickListener(this);

        // The test item is only made visible in the test environment, although its click listener
        // is set in either case.
        if(EnvUtil.isTestEnv()) {
            mItemTestSetting.setVisibility(View.VISIBLE);
            mItemTestSetting.setOnClickListener(this);
        }
    }

    /**
     * 打开注销账号页面
     */
    private void logout() {
        SceneAdSdk.openLogoutPage(this);
    }


    /**
     * 是否提示清除缓存
     */
    private void showClearCacheDialog() {
        // Cache clearing starts only from the positive button. Both buttons dismiss the dialog and
        // report the dialog click.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定清除所有缓存(图片、铃声)")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    clearCache();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        builder.create().show();
    }

    /**
     * 清除缓存数据
     * 1.清除系统缓存
     * 2.清除铃声路径缓存
     */
    private void clearCache() {

        // Runs off the main thread because it deletes files and sums sizes. Only the final text
        // update goes back through handler.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {

            // This holds the image cache path, captured before clearing so its size can be
            // measured afterwards.
            String imgCacheSize = CacheManager.getInstance().getImageCachePath(getActivity().getApplicationContext());
            CacheManager.getInstance().clearImageCache(getActivity());

            String ringPath = PathUtil.getRingDir();
            ApkFileUtils.deleteFile(ringPath);

            // Sizes are read after deletion, so the text shows whatever remains at the two
            // locations.
            String size = ApkFileUtils.formatFileSize(ApkFileUtils.getFileSize(imgCacheSize) + ApkFileUtils.getFileSize(ringPath));

            handler.post(()->{
                // Guards against the view field or the formatted size being null when this runs.
                if(mItemCleanCache != null && size != null) {
                    mItemCleanCache.setContent(size);
                }
            });
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_test_setting:
                startActivity(new Intent(this, TestSettingActivity.class));
                break;
            case R.id.item_logout_account:
                logout();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.item_clean_cache:
                showClearCacheDialog();
                break;
            case R.id.item_app_version:
                // With no stored update config, the user only gets the up-to-date toast.
                if(updateConfig == null) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The dialog receives the version name, size, description and download URL from
                // the stored config as Bundle arguments.
                CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(this);
                Bundle data = new Bundle();
                data.putString("versionName", updateConfig.getVersionName());
                data.putFloat("apkSize", updateConfig.getSize());
                data.putString("des", updateConfig.getDescription());
                data.putString("downloadUrl", updateConfig.getDownUrl());
                checkUpdateDialog.setArguments(data);
                checkUpdateDialog.show(getSupportFragmentManager(), "check_update");
                break;
            case R.id.item_call_show:
                // The switch state is read at click time. Turning the switch on needs the
                // call-show permission and turning it off needs confirmation. A refusal or a
                // cancel sets the switch back to the opposite state, and nothing is saved.
                boolean checked = mItemCallShow.isSwitchChecked();
                if(checked){
                    CallShowPermission.requestPermission(this, succeed -> {
                        if(succeed) {
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                        }else{
                            mItemCallShow.setChecked(!checked);
                        }
                    });
                }else{

                    CheckCloseCallShowDialog.show(this, new CheckCloseCallShowDialog.CheckCloseListener() {
                        @Override
                        public void onConfirm() {
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(StoreSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            mItemCallShow.setChecked(!checked);
                        }
                    });
                }
                break;
            case  R.id.item_call_push:

                // pushStatus is sent as 0 when the switch is checked and 1 when it is not. The
                // response and the switch state go to PushStatusUpdater, which runs on the main
                // thread.
                boolean chec = mCallPush.isSwitchChecked();
                RequestUtil.requestPost("/callshow-account/api/user/updatePushStatus", BaseModel.class, (params) -> {
                    params.put("pushStatus", chec ? 0 : 1);
                }, result -> {
                    Runnable task = new PushStatusUpdater(this, result, chec);
                    MainThreadHandler.runOnMain(task);
                });
                break;
            default:
                break;
        }
        // Reached after every case, including the early break for the up-to-date toast, so each
        // click is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
