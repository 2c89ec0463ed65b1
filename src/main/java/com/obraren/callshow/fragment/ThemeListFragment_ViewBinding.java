/*
 * Binds the fragment's list, refresh layout and scroll-top icon from the inflated view, and routes
 * the icon's clicks to scrollToTop through a debouncing listener. unbind clears those fields and
 * the listener.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;

public class ThemeListFragment_ViewBinding implements Unbinder {
  public ThemeListFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View scrollTopView;

  @UiThread
  public ThemeListFragment_ViewBinding(final ThemeListFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'mList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click binding. The description string appears in
    // the error when the view is missing.
    view = Utils.findRequiredView(source, R.id.theme_list_scroll_top, "field 'mScrollTopIcon' and method 'scrollToTop'");
    target.mScrollTopIcon = Utils.castView(view, R.id.theme_list_scroll_top, "field 'mScrollTopIcon'", ImageView.class);
    scrollTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeListFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSmartRefreshLayout = null;
    target.mScrollTopIcon = null;

    scrollTopView.setOnClickListener(null);
    scrollTopView = null;
  }
}
