/*
 * Binds the thirteen repair screen views to their FixToolActivity fields and clears them again.
 * The constructor finds each view by resource id inside the source view and assigns it to the
 * public field that FixToolActivity reads in updateViews, initData and onClick. unbind() nulls
 * those fields so the activity's null checks see them as gone.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

public class FixToolActivity_ViewBinding implements Unbinder {
  public FixToolActivity target;

  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'mExpandListView'", ExpandableListView.class);
    // These three fields are declared as plain View, so the view is assigned with no type cast. A
    // missing id still fails here.
    target.mOneKeyFixView = Utils.findRequiredView(source, R.id.one_key_fix_layout, "field 'mOneKeyFixView'");
    target.mLineDashIv = Utils.findRequiredViewAsType(source, R.id.fix_line_dash_iv, "field 'mLineDashIv'", ImageView.class);
    target.mOnKeyTipsTv = Utils.findRequiredViewAsType(source, R.id.one_key_tips_tv, "field 'mOnKeyTipsTv'", TextView.class);
    target.mFixBottomView = Utils.findRequiredViewAsType(source, R.id.fix_bottom_view, "field 'mFixBottomView'", ImageView.class);
    target.mOnKeyFixTv = Utils.findRequiredViewAsType(source, R.id.one_key_fix_tv, "field 'mOnKeyFixTv'", TextView.class);
    target.mOneKeyBtn = Utils.findRequiredView(source, R.id.circle_out, "field 'mOneKeyBtn'");
    target.mOneKeyView = Utils.findRequiredViewAsType(source, R.id.view_one_key, "field 'mOneKeyView'", OnekeyFixConstraintLayout.class);
    target.mFaqBubble = Utils.findRequiredViewAsType(source, R.id.tv_faq_bubble, "field 'mFaqBubble'", TextView.class);
    target.mAllPermissionsAllowView = Utils.findRequiredView(source, R.id.view_all_permissions_allow, "field 'mAllPermissionsAllowView'");
    target.mBtnSetCallshow = Utils.findRequiredViewAsType(source, R.id.btn_set_call_show, "field 'mBtnSetCallshow'", TextView.class);
    // Every listed id must exist in both the normal and trial layouts that getLayoutId chooses
    // between, or binding fails for that layout.
    target.mFlyingUpTv = Utils.findRequiredViewAsType(source, R.id.view_fling_up, "field 'mFlyingUpTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixToolActivity target = this.target;
    // Clearing target first means a second unbind() throws instead of nulling an already cleared
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mExpandListView = null;
    target.mOneKeyFixView = null;
    // After this, the animator callbacks and the delayed setFixCount in FixToolActivity hit their
    // null checks and do nothing.
    target.mLineDashIv = null;
    target.mOnKeyTipsTv = null;
    target.mFixBottomView = null;
    target.mOnKeyFixTv = null;
    target.mOneKeyBtn = null;
    target.mOneKeyView = null;
    target.mFaqBubble = null;
    target.mAllPermissionsAllowView = null;
    target.mBtnSetCallshow = null;
    target.mFlyingUpTv = null;
  }
}
