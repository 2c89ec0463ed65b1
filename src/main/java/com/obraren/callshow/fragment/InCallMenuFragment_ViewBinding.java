/*
 * Binds the in-call menu's RecyclerView into the fragment on creation and clears it on unbind,
 * which throws if called a second time.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class InCallMenuFragment_ViewBinding implements Unbinder {
  public InCallMenuFragment target;

  @UiThread
  public InCallMenuFragment_ViewBinding(InCallMenuFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no view with this id or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.incallMenuRv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InCallMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
