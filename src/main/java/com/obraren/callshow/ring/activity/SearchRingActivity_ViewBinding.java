/*
 * Connects a SearchRingActivity to ten views of its layout and later releases them, following the
 * ButterKnife Unbinder pattern. The constructor finds each view by id and writes it straight into
 * the activity's fields, so those fields can be used only once construction is done. unbind()
 * nulls the same fields and drops the activity reference, and may run only once.
 */
package com.obraren.callshow.ring.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;

public class SearchRingActivity_ViewBinding implements Unbinder {
  public SearchRingActivity target;

  @UiThread
  public SearchRingActivity_ViewBinding(SearchRingActivity target) {
    // The one-argument form searches the whole window's decor view, so the activity's content must
    // already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRingActivity_ViewBinding(SearchRingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // only goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etSearchRing = Utils.findRequiredViewAsType(source, R.id.et_search_ring, "field 'etSearchRing'", EditText.class);
    target.ivClearSearch = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_ring, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvSearchRing = Utils.findRequiredViewAsType(source, R.id.rv_search_ring, "field 'rvSearchRing'", RecyclerView.class);
    target.clSearchHistory = Utils.findRequiredViewAsType(source, R.id.cl_search_history, "field 'clSearchHistory'", ConstraintLayout.class);
    target.ivClearHistory = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'ivClearHistory'", ImageView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.flAdLayout = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRingActivity target = this.target;
    // A second unbind() throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null again, so any code that touches them after
    // unbind must check for null first.
    target.ivBack = null;
    target.etSearchRing = null;
    target.ivClearSearch = null;
    target.tvSearch = null;
    target.mRefreshLayout = null;
    target.rvSearchRing = null;
    target.clSearchHistory = null;
    target.ivClearHistory = null;
    target.rvSearchHistory = null;
    target.flAdLayout = null;
  }
}
