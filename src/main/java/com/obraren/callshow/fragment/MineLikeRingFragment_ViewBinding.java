/*
 * Binds the collected-ring RecyclerView into MineLikeRingFragment's field when constructed and
 * clears it on unbind. A second unbind throws IllegalStateException because the first one has
 * already nulled target.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class MineLikeRingFragment_ViewBinding implements Unbinder {
  public MineLikeRingFragment target;

  @UiThread
  public MineLikeRingFragment_ViewBinding(MineLikeRingFragment target, View source) {
    this.target = target;

    // Throws if rv_collected_ring is absent from source; refreshRingList uses this field without a
    // null check.
    target.rvCollectedRing = Utils.findRequiredViewAsType(source, R.id.rv_collected_ring, "field 'rvCollectedRing'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeRingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCollectedRing = null;
  }
}
