/*
 * Binds SimpleMineFragment.mineAppVersion to item_mine_app_version and attaches click listeners to
 * five menu views: mine_fix_tool, mine_setting, mine_user_treaty, mine_privacy_policy and
 * mine_feedback. Every listener forwards to the same target.onClick, which tells the items apart
 * by view id. Each clickable view is kept in its own field so unbind can detach its listener, and
 * unbind may run only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class SimpleMineFragment_ViewBinding implements Unbinder {
  public SimpleMineFragment target;

  /**
   * Each view* field holds one clickable view so that unbind can clear its listener; nothing else
   * in this class reads them.
   */
  public View viewFeedback;

  public View viewFixTool;

  public View viewSetting;

  public View viewPrivacyPolicy;

  public View viewUserTreaty;

  @UiThread
  public SimpleMineFragment_ViewBinding(final SimpleMineFragment target, View source) {
    this.target = target;

    target.mineAppVersion = Utils.findRequiredViewAsType(source, R.id.item_mine_app_version, "field 'mineAppVersion'", TextView.class);
    // One local variable serves all five lookups; each result is copied to its field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView throws if the layout lacks the id; its message names the method that needs
    // the view.
    view = Utils.findRequiredView(source, R.id.mine_fix_tool, "method 'onClick'");
    viewFixTool = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the next
    // main-loop pass. Its enabled flag is shared by all instances, so a tap on one item briefly
    // blocks taps on the others too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_treaty, "method 'onClick'");
    viewUserTreaty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_privacy_policy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleMineFragment target = this.target;
    // target is nulled before its fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineAppVersion = null;

    // Clearing each listener drops the views' references to the anonymous classes, which hold the
    // fragment.
    viewFixTool.setOnClickListener(null);
    viewFixTool = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUserTreaty.setOnClickListener(null);
    viewUserTreaty = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
