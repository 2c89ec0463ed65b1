/*
 * Runs the general settings screen: a call-show switch, a cache size row that can clear the cache,
 * a push switch and a logout entry. onInit styles the status bar, wires every row to this
 * activity's onClick, and starts a background size count. Each background job runs on the shared
 * AsyncTask pool and posts its result through the main-looper handler to update the cache row.
 * onClick switches on the view id and records an analytics click for each handled row. The
 * call-show switch saves its new state only after a permission grant or a confirm in the dialog;
 * otherwise it flips back.
 */
package com.obraren.callshow.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.dialog.CheckCloseCallShowDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.AnalyticsTracker;
import unnamed.ApkFileUtils;
import unnamed.CacheManager;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.MainThreadHandler;
import unnamed.PathUtil;
import unnamed.PushStatusUpdater;
import unnamed.StatusBarHelper;

/**
 * 设置 - 通用设置
 */
public class SettingCommonActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SettingCommonActivity.class.getSimpleName();

    /**
     * These fields are filled by the generated ViewBinding class and nulled on unbind, which is
     * why the posted callbacks check mItemCleanCache before use.
     */
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;

    /**
     * 显示来电秀
     */
    @BindView(R.id.item_call_show)
    public SettingItemSwitchView mItemCallShow;

    /**
     * 清除缓存
     */
    @BindView(R.id.item_clean_cache)
    public SettingItemSwitchView mItemCleanCache;

    @BindView(R.id.item_call_push)
    public SettingItemSwitchView mCallPush;

    @BindView(R.id.item_logout_account)
    public SettingItemSwitchView mLogoutAccount;

    /**
     * Because it is bound to the main looper, anything posted here from the worker threads runs on
     * the UI thread.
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
    public int getLayoutId() {
        return R.layout.activity_setting_common;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        initViews();
        // This runs after initViews so that the cache row already exists when the size arrives.
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        loadCacheSize();
    }

    private void initActionBar() {
        mActionBar.setTitle("通用设置");
        mActionBar.setBackButtonOnClickListener(this);
        // A long press on the tip view inside the action bar copies the device id and channel to
        // the clipboard. Returning false leaves the long press unconsumed.
        mActionBar.findViewById(R.id.tv_coin_tip).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("content", String.format("设备号：%s\n渠道号：%s ", DeviceUtil.getPhoneId(getActivity()), ChannelUtil.getChannel()));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(mActionBar.getContext(), "相关设备号和渠道号已复制到粘贴板", Toast.LENGTH_LONG).show();
                return false;
            }});
    }

    private void loadCacheSize() {
        // Measuring the cache directory happens on a pool thread, so the file work stays off the
        // UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () -> {
                    String dirPath = CacheManager.getInstance().getImageCachePath(getApplicationContext());

                    long size = ApkFileUtils.getFileSize(dirPath);
                    String formatSize = ApkFileUtils.formatFileSize(size);
                    handler.post(
                            () -> {
                                // The row may already be cleared if the screen was unbound before
                                // the task finished, and a null size string leaves the old text in
                                // place.
                                if (mItemCleanCache != null && formatSize != null) {
                                    mItemCleanCache.setContent(formatSize);
                                }
                            }
                    );

                }
        );

    }

    private void initViews() {

        initActionBar();

        // The switch starts from the stored setting, so it matches what was saved last time.
        boolean useCallshow = CallShowSettings.useCallshow();
        mItemCallShow.setChecked(useCallshow);
        mItemCallShow.setOnClickListener(this);

        mItemCleanCache.setOnClickListener(this);
        mLogoutAccount.setOnClickListener(this);
        mCallPush.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // iv_back arrives here because the action bar's back button was given this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.item_call_show:
                // The switch state at click time is taken as the requested value. True asks for
                // permission before saving; false asks for confirmation. A denial or cancel sets
                // the switch back to the opposite value.
                boolean checked = mItemCallShow.isSwitchChecked();
                if (checked) {
                    CallShowPermission.requestPermission(this, (hasPermission) -> {
                        if (hasPermission) {
                            // The setting is written only inside the grant branch, so a denied
                            // permission never stores true.
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(SettingCommonActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mItemCallShow.setChecked(!checked);
                        }
                    });

                } else {
                    CheckCloseCallShowDialog.show(this, new CheckCloseCallShowDialog.CheckCloseListener() {
                        @Override
                        public void onConfirm() {
                            CallShowSettings.setUseCallshow(checked);
                            Toast.makeText(SettingCommonActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            mItemCallShow.setChecked(!checked);
                        }
                    });
                }
                // This is recorded right away, before the permission or dialog result, so it
                // counts taps and not confirmed changes.
                AnalyticsTracker.trackClick("设置页", "显示来电秀", "");
                break;
            case R.id.item_clean_cache:
                showClearCacheDialog();
                AnalyticsTracker.trackClick("设置页", "清除缓存", "");
                break;
            case R.id.item_logout_account:
                logout();
                AnalyticsTracker.trackClick("设置页", "注销用户", "");
                break;
            case R.id.item_call_push:
                // The request sends pushStatus 0 when the switch is checked and 1 when it is not.
                // The reply is then handed, with the same flag, to PushStatusUpdater on the main
                // thread.
                boolean isChecked = mCallPush.isSwitchChecked();
                RequestUtil.requestPost("/callshow-account/api/user/updatePushStatus", BaseModel.class, dataMap -> {
                        dataMap.put("pushStatus", isChecked? 0 : 1);
                }, result -> MainThreadHandler.post(new PushStatusUpdater(this, result, isChecked)));
                AnalyticsTracker.trackClick("设置页", "关闭推送", "");
            default:
                break;
        }
        // This runs after the switch for every click, including ids that no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void logout() {
        SceneAdSdk.openLogoutPage(this);
    }

    private void showClearCacheDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("确定清除所有缓存(图片、铃声)")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            clearCache();

                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }
                ).setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();

                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .create();
        dialog.show();
    }

    /**
     * Clears the image cache, deletes the temp directory, then measures both and shows their
     * combined remaining size in the cache row.
     */
    private void clearCache() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () -> {
                    // The path is read before clearing, so the same directory is measured again
                    // afterwards.
                    String cacheDirPath = CacheManager.getInstance().getImageCachePath(getActivity().getApplicationContext());
                    CacheManager.getInstance().clearImageCache(getActivity());

                    String tempDirPath = PathUtil.getTempDirPath();

                    ApkFileUtils.deleteFile(tempDirPath);

                    // If both directories end up empty, the sum is 0 before formatting, and that
                    // formatted value replaces the old size.
                    long inSize = ApkFileUtils.getFileSize(cacheDirPath) + ApkFileUtils.getFileSize(tempDirPath);
                    String formatSize = ApkFileUtils.formatFileSize(inSize);
                    handler.post(
                            () -> {
                                if (mItemCleanCache != null && formatSize != null) {
                                    mItemCleanCache.setContent(formatSize);
                                }

                            }
                    );
                }
        );
    }
}
