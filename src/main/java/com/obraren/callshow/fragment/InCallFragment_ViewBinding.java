/*
 * Binds the in-call fragment's number, area and call views, and gives the reject and accept
 * buttons debounced listeners that forward to the fragment's onClick. The two button views are
 * kept so unbind can detach those listeners; unbind clears every reference and throws if it is
 * called a second time.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.call.CallView;

public class InCallFragment_ViewBinding implements Unbinder {
  public InCallFragment target;

  /**
   * Held only so unbind can remove this button's listener.
   */
  public View rejectView;

  public View acceptView;

  @UiThread
  public InCallFragment_ViewBinding(final InCallFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mTvPhoneArea = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'mTvPhoneArea'", TextView.class);
    target.mCallView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'mCallView'", CallView.class);
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'onClick'");
    rejectView = view;
    // Debounced, so a rapid double tap triggers onClick once instead of calling rejectCall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onClick'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InCallFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhoneNumber = null;
    target.mTvPhoneArea = null;
    target.mCallView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the buttons no
    // longer keep it reachable.
    rejectView.setOnClickListener(null);
    rejectView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
