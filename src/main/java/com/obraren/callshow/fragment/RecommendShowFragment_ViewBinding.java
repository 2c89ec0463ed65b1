/*
 * Wires RecommendShowFragment's list, refresh layout, load-failure view, animation view, loading
 * row, red-package text and permission toast text to their views, and sends taps on the
 * red-package view to onRedPackageClick. The constructor does all lookups and throws if any
 * required id is missing. unbind nulls the fields, detaches the click listener and may be called
 * only once.
 */
package com.obraren.callshow.fragment;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;

public class RecommendShowFragment_ViewBinding implements Unbinder {
  public RecommendShowFragment target;

  /**
   * Kept apart from target so that unbind can still remove the click listener after target has
   * been nulled.
   */
  public View viewRedPackage;

  @UiThread
  public RecommendShowFragment_ViewBinding(final RecommendShowFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler: findRequiredView fetches the view,
    // castView checks that it is a TextView, and the raw view stays in view for the listener
    // below.
    target.tvRedPackage = Utils.castView(view = Utils.findRequiredView(source, R.id.view_video_item_redpackage, "field 'tvRedPackage' and method 'onRedPackageClick'"), R.id.view_video_item_redpackage, "field 'tvRedPackage'", TextView.class);
    viewRedPackage = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself on the
    // next main-loop pass, so a rapid double tap calls onRedPackageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedPackageClick(p0);
      }
    });
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    target.loadingSetShow = Utils.findRequiredViewAsType(source, R.id.loading_set_show, "field 'loadingSetShow'", LinearLayout.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_permission_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvRedPackage = null;
    target.mLoadFailView = null;
    target.mSmartRefreshLayout = null;
    target.mLottieView = null;
    target.loadingSetShow = null;
    target.tvToast = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    viewRedPackage.setOnClickListener(null);
    viewRedPackage = null;
  }
}
