/*
 * Binds the views of a SettingCommonActivity layout to its five fields and clears them on unbind.
 * The one-argument form searches the whole window from its decor view. Every lookup is required
 * and typed, so a missing id or the wrong view class fails at bind time.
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

public class SettingCommonActivity_ViewBinding implements Unbinder {
  /**
   * A null value means unbind has already run; a second call throws.
   */
  public SettingCommonActivity target;

  @UiThread
  public SettingCommonActivity_ViewBinding(SettingCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCommonActivity_ViewBinding(SettingCommonActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the error thrown when a lookup fails.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mItemCallShow = Utils.findRequiredViewAsType(source, R.id.item_call_show, "field 'mItemCallShow'", SettingItemSwitchView.class);
    target.mItemCleanCache = Utils.findRequiredViewAsType(source, R.id.item_clean_cache, "field 'mItemCleanCache'", SettingItemSwitchView.class);
    target.mCallPush = Utils.findRequiredViewAsType(source, R.id.item_call_push, "field 'mCallPush'", SettingItemSwitchView.class);
    target.mLogoutAccount = Utils.findRequiredViewAsType(source, R.id.item_logout_account, "field 'mLogoutAccount'", SettingItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated unbind is caught by
    // the check above.
    this.target = null;

    target.mActionBar = null;
    target.mItemCallShow = null;
    target.mItemCleanCache = null;
    target.mCallPush = null;
    target.mLogoutAccount = null;
  }
}
