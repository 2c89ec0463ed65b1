/*
 * Copies the trial settings layout's views into TrialSettingActivity's fields by id, and unbind
 * nulls those fields again. The one-argument constructor searches the window's decor view, so the
 * activity's content view must be set before it runs. The two-argument form can search any view
 * that holds these ids.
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

/**
 * Binds the trial settings screen's views into TrialSettingActivity's fields.
 */
public class TrialSettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what makes a second unbind throw.
   */
  public TrialSettingActivity target;

  @UiThread
  public TrialSettingActivity_ViewBinding(TrialSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrialSettingActivity_ViewBinding(TrialSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name serves only that error message.
    target.mItemCallShow = Utils.findRequiredViewAsType(source, R.id.item_call_show, "field 'mItemCallShow'", SettingItemSwitchView.class);
    target.mCallPush = Utils.findRequiredViewAsType(source, R.id.item_call_push, "field 'mCallPush'", SettingItemSwitchView.class);
    target.mItemVoice = Utils.findRequiredViewAsType(source, R.id.item_voice, "field 'mItemVoice'", SettingItemSwitchView.class);
    target.mItemMineTheme = Utils.findRequiredViewAsType(source, R.id.item_mine_theme, "field 'mItemMineTheme'", SettingItemSwitchView.class);
    target.mItemCleanCache = Utils.findRequiredViewAsType(source, R.id.item_clean_cache, "field 'mItemCleanCache'", SettingItemSwitchView.class);
    target.mLogoutAccount = Utils.findRequiredViewAsType(source, R.id.item_logout_account, "field 'mLogoutAccount'", SettingItemSwitchView.class);
    target.mItemAppVersion = Utils.findRequiredViewAsType(source, R.id.item_app_version, "field 'mItemAppVersion'", SettingItemSwitchView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    // The divider is bound as a plain View, so no type is checked.
    target.mMineThemeLine = Utils.findRequiredView(source, R.id.line_mine_theme, "field 'mMineThemeLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrialSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails fast with
    // IllegalStateException.
    this.target = null;

    target.mItemCallShow = null;
    target.mCallPush = null;
    target.mItemVoice = null;
    target.mItemMineTheme = null;
    target.mItemCleanCache = null;
    target.mLogoutAccount = null;
    target.mItemAppVersion = null;
    target.mActionBar = null;
    target.mMineThemeLine = null;
  }
}
