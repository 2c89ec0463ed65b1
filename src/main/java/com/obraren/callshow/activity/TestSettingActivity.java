/*
 * Offers a test screen for overriding the stored device id, channel id, version code and
 * release-environment flag, and for revoking the WEIXIN authorization through the UMeng share API.
 * initData sets the light status bar and calls initViews, which fills the fields from DeviceUtil,
 * ChannelUtil and CallShowSettings and routes clicks to onClick. The confirm button runs
 * saveSettings, which writes the edited values back. Its toast tells the user to restart the
 * process for them to apply.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talsalin.something.ui.activity.XmossDemoActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

import java.util.Map;

import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.DeviceUtil;
import unnamed.StatusBarHelper;

public class TestSettingActivity extends BaseActivity {


  @BindView(R.id.edt_device_id)
  public EditText mEdtDeviceId;
  @BindView(R.id.edt_channel_id)
  public EditText mEdtChannelId;
  @BindView(R.id.edt_version_code)
  public EditText mEdtVersionCode;
  @BindView(R.id.item_switch_environment)
  public SettingItemSwitchView mItemSwitchEnvironment;
  @BindView(R.id.item_unbind_wechat)
  public SettingItemSwitchView mItemUnbindWechat;
  @BindView(R.id.action_bar)
  public CommonActionBar mActionBar;
  @BindView(R.id.tv_outside_demo)
  public TextView tvOutsideDemo;
  @BindView(R.id.btn_sure)
  public TextView mBtnSure;

  @Override
  public int getLayoutId() {
    return R.layout.activity_test_setting;
  }


  private void initViews() {
    // init actionbar
    initActionBar();

    // 设备id
    mEdtDeviceId.setText(DeviceUtil.getPhoneId(this));
    mEdtChannelId.setText(ChannelUtil.getChannel());
    mEdtVersionCode.setText(String.valueOf(DeviceUtil.getVersionCode(this)));

    // 环境选择
    mItemSwitchEnvironment.setChecked(CallShowSettings.isReleaseEnvironment());
    mItemSwitchEnvironment.setOnClickListener(this::onClick);

    // 解除微信绑定
    mItemUnbindWechat.setOnClickListener(this::onClick);

    //  demo 入口
    tvOutsideDemo.setOnClickListener(this::onClick);

    // 确定按钮
    mBtnSure.setOnClickListener(this::onClick);
  }


  private void saveSettings() {
    int versionCode;
    try {
      // Parsing comes first, so a non-numeric version such as an empty field or "1.2" shows a
      // toast and returns before any setting is written.
      versionCode = Integer.parseInt(mEdtVersionCode.getText().toString().trim());
    } catch (NumberFormatException e) {
      Toast.makeText(this, "版本号无效", Toast.LENGTH_SHORT).show();
      return;
    }
    // 环境、渠道号或版本号有改动时清空 tabIconData
    boolean updateChannelId = CallShowSettings.isReleaseEnvironment() != mItemSwitchEnvironment.isSwitchChecked()
            || !TextUtils.equals(CallShowSettings.getChannelId(), mEdtChannelId.getText().toString().trim())
            || !TextUtils.equals(String.valueOf(CallShowSettings.getVersionCode()), mEdtVersionCode.getText().toString().trim());
    // updateChannelId is true when the environment, the trimmed channel or the version text
    // differs from what is stored. The version is compared as text, so stored 12 against a field
    // reading "012" clears tabIconData even though both parse to 12. A device-id edit alone never
    // clears it.
    if (updateChannelId) {
      CallShowSettings.saveObject("tabIconData",null);
    }

    // The device id is stored untrimmed, unlike the channel id.
    CallShowSettings.setDeviceId(mEdtDeviceId.getText().toString());
    CallShowSettings.setChannelId(mEdtChannelId.getText().toString().trim());
    // The version code was parsed at the start, before any value was stored.
    CallShowSettings.setVersionCode(versionCode);
    CallShowSettings.setReleaseEnvironment(mItemSwitchEnvironment.isSwitchChecked());
    // Values are only persisted here and nothing reloads them, hence the restart instruction in
    // the toast.
    Toast.makeText(this, "修改成功，请自行杀死进程再重启", Toast.LENGTH_SHORT).show();
  }

  private void unbindWechat() {
    // Revokes the stored WEIXIN authorization. Only onComplete reacts, with a toast, while start,
    // error and cancel are ignored silently.
    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {

      }

      @Override
      public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        ToastUtils.showLong("DELETE BINDING");
      }

      @Override
      public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

      }

      @Override
      public void onCancel(SHARE_MEDIA share_media, int i) {

      }
    });
  }

  private void initActionBar() {
    mActionBar.setTitle("修改测试信息");
    mActionBar.setBackButtonOnClickListener(this::onClick);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    StatusBarHelper.setLightStatusBar(this, true);
    initViews();
  }

  /**
   * Dispatches by view id for the back button, unbind item, demo entry and confirm button. Other
   * ids only reach the tracking call.
   */
  @SensorsDataInstrumented
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back: {
        finish();
        break;
      }
      case R.id.item_unbind_wechat: {
        unbindWechat();
        break;
      }

      case R.id.btn_sure: {
        saveSettings();
        break;
      }

      case R.id.tv_outside_demo: {
        startActivity(new Intent(this, XmossDemoActivity.class));
        break;
      }

    }

    // Tracking runs after the switch, so a click that calls finish() on back is still recorded.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

}
