/*
 * Binds the views of StoreSettingActivity's layout into its fields and releases them again,
 * following ButterKnife's Unbinder contract. A constructor looks up each required view by id under
 * the given root and assigns it. unbind clears the same fields once, so the activity holds no view
 * references afterwards.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class StoreSettingActivity_ViewBinding implements Unbinder {
  public StoreSettingActivity activity;

  @UiThread
  public StoreSettingActivity_ViewBinding(StoreSettingActivity activity) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's inflated content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StoreSettingActivity_ViewBinding(StoreSettingActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws, naming the field in its message, when the id is absent or the view is
    // not of the requested class, so a layout change fails at bind time rather than later.
    activity.mItemCleanCache = Utils.findRequiredViewAsType(source, R.id.item_clean_cache, "field 'mItemCleanCache'", SettingItemSwitchView.class);
    activity.mItemCallShow = Utils.findRequiredViewAsType(source, R.id.item_call_show, "field 'mItemCallShow'", SettingItemSwitchView.class);
    activity.mCallPush = Utils.findRequiredViewAsType(source, R.id.item_call_push, "field 'mCallPush'", SettingItemSwitchView.class);
    activity.mLogoutAccount = Utils.findRequiredViewAsType(source, R.id.item_logout_account, "field 'mLogoutAccount'", SettingItemSwitchView.class);
    activity.mItemAppVersion = Utils.findRequiredViewAsType(source, R.id.item_app_version, "field 'mItemAppVersion'", SettingItemSwitchView.class);
    activity.mItemTestSetting = Utils.findRequiredViewAsType(source, R.id.item_test_setting, "field 'mItemTestSetting'", SettingItemSwitchView.class);
    activity.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreSettingActivity target = activity;
    // Nulling activity before the fields are cleared makes a second unbind throw instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mItemCleanCache = null;
    target.mItemCallShow = null;
    target.mCallPush = null;
    target.mLogoutAccount = null;
    target.mItemAppVersion = null;
    target.mItemTestSetting = null;
    target.mActionBar = null;
  }
}
