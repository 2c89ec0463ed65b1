/*
 * Binds MineLikeRingActivity's four view fields by id and connects the notification switch view to
 * onNotifyOpenClick. unbind undoes all of it, and a second unbind throws.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.view.CommonActionBar;

public class MineLikeRingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public MineLikeRingActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  public View switcherView;

  @UiThread
  public MineLikeRingActivity_ViewBinding(MineLikeRingActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLikeRingActivity_ViewBinding(final MineLikeRingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and names the
    // field in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.flNotifyTipsLayout = Utils.findRequiredViewAsType(source, R.id.fl_notify_tips, "field 'flNotifyTipsLayout'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_switcher, "method 'onNotifyOpenClick'");
    switcherView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotifyOpenClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeRingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails on the check above.
    this.target = null;

    target.mActionBar = null;
    target.flNotifyTipsLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener drops the view's reference back to the activity.
    switcherView.setOnClickListener(null);
    switcherView = null;
  }
}
