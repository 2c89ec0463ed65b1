/*
 * Binds the views of a SettingActivity layout to its fields, then clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root and passes it to the
 * two-argument constructor, which finds each id and stores the view in the matching field. unbind
 * then sets the same fields to null, and a binding can be unbound only once.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared, and a later
   * unbind call fails on it.
   */
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Lookups run over the whole window, so the activity's content view must be set before this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Every lookup here is required: the helper throws when the id is absent or the view has the
    // wrong type, and the quoted text names the field in that error.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mItemVoice = Utils.findRequiredViewAsType(source, R.id.item_voice, "field 'mItemVoice'", SettingItemSwitchView.class);
    target.mItemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'mItemAbout'", SettingItemSwitchView.class);
    target.mItemMineTheme = Utils.findRequiredViewAsType(source, R.id.item_mine_theme, "field 'mItemMineTheme'", SettingItemSwitchView.class);
    // The divider lines are found without a type check, because they are only needed as plain
    // views.
    target.mMineThemeLine = Utils.findRequiredView(source, R.id.line_mine_theme, "field 'mMineThemeLine'");
    target.mItemMineLike = Utils.findRequiredViewAsType(source, R.id.item_mine_like, "field 'mItemMineLike'", SettingItemSwitchView.class);
    target.mItemFaq = Utils.findRequiredViewAsType(source, R.id.item_faq, "field 'mItemFaq'", SettingItemSwitchView.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", SettingItemSwitchView.class);
    target.mLineUnderAppWidget = Utils.findRequiredView(source, R.id.line_under_appwidget, "field 'mLineUnderAppWidget'");
    target.mItemAppWidget = Utils.findRequiredViewAsType(source, R.id.item_appwidget, "field 'mItemAppWidget'", SettingItemSwitchView.class);
    target.mCommon = Utils.findRequiredViewAsType(source, R.id.item_common, "field 'mCommon'", SettingItemSwitchView.class);
    target.mItemSwitchEnvironment = Utils.findRequiredViewAsType(source, R.id.item_switch_environment, "field 'mItemSwitchEnvironment'", SettingItemSwitchView.class);
    // The lookup uses the id as written, even where it differs from the field name.
    target.mItemWeChatBinding = Utils.findRequiredViewAsType(source, R.id.item_mm_state, "field 'mItemWeChatBinding'", SettingItemSwitchView.class);
    target.divideMsgBinding = Utils.findRequiredView(source, R.id.divide_msg_binding, "field 'divideMsgBinding'");
    target.mItemTestSetting = Utils.findRequiredViewAsType(source, R.id.item_test_setting, "field 'mItemTestSetting'", SettingItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a second unbind call hits the check
    // above rather than touching the activity again.
    this.target = null;

    // These fields are nulled in the same order and set as they were bound, so the activity keeps
    // no view references after unbind.
    target.mActionBar = null;
    target.mItemVoice = null;
    target.mItemAbout = null;
    target.mItemMineTheme = null;
    target.mMineThemeLine = null;
    target.mItemMineLike = null;
    target.mItemFaq = null;
    target.mItemFeedback = null;
    target.mLineUnderAppWidget = null;
    target.mItemAppWidget = null;
    target.mCommon = null;
    target.mItemSwitchEnvironment = null;
    target.mItemWeChatBinding = null;
    target.divideMsgBinding = null;
    target.mItemTestSetting = null;
  }
}
