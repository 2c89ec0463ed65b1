/*
 * Connects ThemeDetailsActivity's recycler view, red-package view, Lottie animation, loading
 * layout and permission toast text to its fields, using ButterKnife's Unbinder contract, and
 * attaches the red-package click handler. unbind clears the same fields and detaches that click
 * listener, which is why the red-package view is also kept in this binding.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;

public class ThemeDetailsActivity_ViewBinding implements Unbinder {
  public ThemeDetailsActivity activity;

  public View redPackageView;

  @UiThread
  public ThemeDetailsActivity_ViewBinding(ThemeDetailsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ThemeDetailsActivity_ViewBinding(final ThemeDetailsActivity activity, View source) {
    this.activity = activity;

    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The red-package view is found once and kept in redPackageView because it needs both a typed
    // field and a click listener. The description names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.view_video_item_redpackage, "field 'tvRedPackage' and method 'onRedPackageClick'");
    activity.tvRedPackage = Utils.castView(view, R.id.view_video_item_redpackage, "field 'tvRedPackage'", TextView.class);
    redPackageView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding one to
    // onRedPackageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onRedPackageClick(p0);
      }
    });
    activity.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    activity.loadingSetShow = Utils.findRequiredViewAsType(source, R.id.loading_set_show, "field 'loadingSetShow'", LinearLayout.class);
    activity.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_permission_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailsActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mRecyclerView = null;
    target.tvRedPackage = null;
    target.mLottieView = null;
    target.loadingSetShow = null;
    target.tvToast = null;

    // Removing the listener stops the view from holding the activity through the anonymous class
    // after unbinding.
    redPackageView.setOnClickListener(null);
    redPackageView = null;
  }
}
