/*
 * Fills the fragment's three @BindView fields by looking up their ids in the given root view, and
 * clears them again in unbind. Butter Knife's required lookup fails if an id is missing or the
 * view has another type.
 */
package com.obraren.callshow.ring.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.view.EmptyView;

public class RingChildListFragment_ViewBinding implements Unbinder {
  public RingChildListFragment target;

  @UiThread
  public RingChildListFragment_ViewBinding(RingChildListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_ring_list, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvRingList = Utils.findRequiredViewAsType(source, R.id.rv_ring_list, "field 'rvRingList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingChildListFragment target = this.target;
    // Running unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views.
    target.mRefreshLayout = null;
    target.rvRingList = null;
    target.mEmptyView = null;
  }
}
