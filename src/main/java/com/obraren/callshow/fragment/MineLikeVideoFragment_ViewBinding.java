/*
 * Connects MineLikeVideoFragment's list and empty-state fields to the views with ids rcy_like and
 * empty_view, and clears them again on unbind. The constructor fills the fields, and unbind
 * empties them and may run only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.EmptyView;

public class MineLikeVideoFragment_ViewBinding implements Unbinder {
  public MineLikeVideoFragment target;

  @UiThread
  public MineLikeVideoFragment_ViewBinding(MineLikeVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these ids fails here rather than later.
    target.mRcyLike = Utils.findRequiredViewAsType(source, R.id.rcy_like, "field 'mRcyLike'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeVideoFragment target = this.target;
    // target doubles as the "still bound" flag; it is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyLike = null;
    target.mEmptyView = null;
  }
}
