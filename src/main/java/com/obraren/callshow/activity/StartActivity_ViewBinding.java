/*
 * Binds StartActivity's view fields and connects its skip view to startAnimationSkip. Each
 * required view is looked up in the source view and assigned to its field. The skip view is also
 * kept in skipView, so unbind can remove its click listener as well as clear the fields. The
 * one-argument constructor uses the window's decor view as the source.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * Held only so unbind can detach the click listener set in the constructor.
   */
  private View skipView;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    target.mIvSlogan = Utils.findRequiredViewAsType(source, R.id.iv_start_slogan, "field 'mIvSlogan'", ImageView.class);
    target.mIvStartLogo = Utils.findRequiredViewAsType(source, R.id.iv_start_logo, "field 'mIvStartLogo'", ImageView.class);
    target.mIvFirstLaunch = Utils.findRequiredViewAsType(source, R.id.iv_first_launch_view, "field 'mIvFirstLaunch'", ImageView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lav_start, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.tvStartLoading = Utils.findRequiredViewAsType(source, R.id.tv_start_loading, "field 'tvStartLoading'", TextView.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_start_animation_skip, "field 'tvStartAnimationSkip' and method 'startAnimationSkip'");
    target.tvStartAnimationSkip = Utils.castView(view, R.id.tv_start_animation_skip, "field 'tvStartAnimationSkip'", TextView.class);
    skipView = view;
    // DebouncingOnClickListener drops a click that follows an earlier one too closely, so a double
    // tap does not run startAnimationSkip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAnimationSkip(v);
      }
    });
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_permission_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSlogan = null;
    target.mIvStartLogo = null;
    target.mIvFirstLaunch = null;
    target.mAdContainer = null;
    target.mLottieAnimationView = null;
    target.tvStartLoading = null;
    target.tvStartAnimationSkip = null;
    target.tvToast = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
