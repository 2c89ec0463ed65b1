/*
 * Connects CustomSettingFragment's four clickable views to its handler methods and removes those
 * listeners again on unbind. Each listener is a debouncing wrapper that passes the clicked view to
 * the matching target method. custom_button and custom_way both go to onCusotmClick, which tells
 * them apart by view id.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class CustomSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value is how a second unbind call is detected.
     */
    public CustomSettingFragment target;

    /**
     * These view references are kept only so unbind can clear their listeners.
     */
    public View customWayView;
    public View localVideoView;
    public View customButtonView;
    public View toMakeView;

    @UiThread
    public CustomSettingFragment_ViewBinding(final CustomSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.btn_local_video, "method 'onUploadClick'");
        localVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUploadClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.custom_button, "method 'onCusotmClick'");
        customButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCusotmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.custom_way, "method 'onCusotmClick'");
        customWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCusotmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_to_make, "method 'onToMakeClick'");
        toMakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToMakeClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listeners capture the fragment passed to the constructor, so removing them
        // is what drops those references.
        localVideoView.setOnClickListener(null);
        localVideoView = null;
        customButtonView.setOnClickListener(null);
        customButtonView = null;
        customWayView.setOnClickListener(null);
        customWayView = null;
        toMakeView.setOnClickListener(null);
        toMakeView = null;
    }
}
