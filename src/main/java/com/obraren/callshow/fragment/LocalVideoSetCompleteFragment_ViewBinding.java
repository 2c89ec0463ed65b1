/*
 * Binds the four views LocalVideoSetCompleteFragment declares through ButterKnife, each required
 * and checked against its expected type. No click listeners are attached here, because the
 * fragment wires its own touch and action bar listeners. unbind nulls those fields and may run
 * only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

public class LocalVideoSetCompleteFragment_ViewBinding implements Unbinder {
  public LocalVideoSetCompleteFragment target;

  @UiThread
  public LocalVideoSetCompleteFragment_ViewBinding(LocalVideoSetCompleteFragment target,
      View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mCallTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mCallTextureView'", CallTextureView.class);
    target.mBtnAnswer = Utils.findRequiredViewAsType(source, R.id.btn_answer, "field 'mBtnAnswer'", ImageView.class);
    target.mBtnFlingUp = Utils.findRequiredViewAsType(source, R.id.btn_fling_up, "field 'mBtnFlingUp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoSetCompleteFragment target = this.target;
    // A second call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCallTextureView = null;
    target.mBtnAnswer = null;
    target.mBtnFlingUp = null;
  }
}
