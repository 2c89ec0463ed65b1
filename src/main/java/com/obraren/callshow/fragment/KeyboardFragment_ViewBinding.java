/*
 * Binds the dial pad's close icon and input field into the fragment when created and clears both
 * on unbind, which throws if called a second time.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class KeyboardFragment_ViewBinding implements Unbinder {
  public KeyboardFragment target;

  @UiThread
  public KeyboardFragment_ViewBinding(KeyboardFragment target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has the wrong type.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close_keyboard, "field 'mIvClose'", ImageView.class);
    target.mEdtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'mEdtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mEdtInput = null;
  }
}
