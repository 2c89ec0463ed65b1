/*
 * Binds the news fragment's container view into its field when created and clears it on unbind;
 * unbind works once, and a second call finds the target null and throws.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class HomeNewsFragment_ViewBinding implements Unbinder {
  public HomeNewsFragment target;

  @UiThread
  public HomeNewsFragment_ViewBinding(HomeNewsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a FrameLayout, so a layout
    // mismatch fails at bind time.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_news_container, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
  }
}
