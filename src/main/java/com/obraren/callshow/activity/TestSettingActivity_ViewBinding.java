/*
 * Assigns the eight views that TestSettingActivity uses from its layout into its public fields and
 * clears them again, following ButterKnife's Unbinder contract. The activity-only constructor
 * searches the window's decor view. unbind may run once, after which the activity keeps no view
 * references.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class TestSettingActivity_ViewBinding implements Unbinder {
  public TestSettingActivity activity;

  @UiThread
  public TestSettingActivity_ViewBinding(TestSettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TestSettingActivity_ViewBinding(TestSettingActivity activity, View source) {
    // Holding the activity lets unbind find the fields to clear and detect a second call.
    this.activity = activity;

    // Each required lookup throws, naming the field in its message, when the id is missing under
    // source or the view has another type. btn_sure and tv_outside_demo only need to be TextViews.
    activity.mEdtDeviceId = Utils.findRequiredViewAsType(source, R.id.edt_device_id, "field 'mEdtDeviceId'", EditText.class);
    activity.mEdtChannelId = Utils.findRequiredViewAsType(source, R.id.edt_channel_id, "field 'mEdtChannelId'", EditText.class);
    activity.mEdtVersionCode = Utils.findRequiredViewAsType(source, R.id.edt_version_code, "field 'mEdtVersionCode'", EditText.class);
    activity.mItemSwitchEnvironment = Utils.findRequiredViewAsType(source, R.id.item_switch_environment, "field 'mItemSwitchEnvironment'", SettingItemSwitchView.class);
    activity.mItemUnbindWechat = Utils.findRequiredViewAsType(source, R.id.item_unbind_wechat, "field 'mItemUnbindWechat'", SettingItemSwitchView.class);
    activity.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    activity.tvOutsideDemo = Utils.findRequiredViewAsType(source, R.id.tv_outside_demo, "field 'tvOutsideDemo'", TextView.class);
    activity.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSettingActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing activity first makes any later unbind throw IllegalStateException.
    activity = null;

    target.mEdtDeviceId = null;
    target.mEdtChannelId = null;
    target.mEdtVersionCode = null;
    target.mItemSwitchEnvironment = null;
    target.mItemUnbindWechat = null;
    target.mActionBar = null;
    target.tvOutsideDemo = null;
    target.mBtnSure = null;
  }
}
