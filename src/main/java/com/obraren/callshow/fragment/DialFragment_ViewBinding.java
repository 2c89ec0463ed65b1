/*
 * Assigns DialFragment's four TextView fields from the layout and sends clicks on inCallActionIv
 * to its onClick through a debouncing listener. unbind sets those fields back to null, so fragment
 * callbacks that arrive afterward find null labels.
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

public class DialFragment_ViewBinding implements Unbinder {
    public DialFragment target;

    public View actionView;

    @UiThread
    public DialFragment_ViewBinding(final DialFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or is not a TextView.
        target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.inCallPhoneNumberTv, "field 'mPhoneNumberTv'", TextView.class);
        target.mCardNoTv = Utils.findRequiredViewAsType(source, R.id.inCallCardNoTv, "field 'mCardNoTv'", TextView.class);
        target.mCallTimeTv = Utils.findRequiredViewAsType(source, R.id.inCallTimeTv, "field 'mCallTimeTv'", TextView.class);
        target.mTvPhoneArea = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'mTvPhoneArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.inCallActionIv, "method 'onClick'");
        actionView = view;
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
        // Copied to a local so the fragment's fields can still be cleared after this.target is set
        // to null.
        DialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumberTv = null;
        target.mCardNoTv = null;
        target.mCallTimeTv = null;
        target.mTvPhoneArea = null;

        // Removing the listener drops its captured reference to the fragment.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
