/*
 * Attaches StoreCustomSettingFragment's onCusotmClick to the custom_button and custom_way views of
 * a given root, and clears those listeners in unbind. The constructor must run on the UI thread
 * with a view tree that contains both ids, and unbind may be called only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Connects StoreCustomSettingFragment's click handler to its two buttons, and detaches it in unbind.
 */
public class StoreCustomSettingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as cleared.
     */
    public StoreCustomSettingFragment target;

    public View customButtonView;
    public View customWayView;

    @UiThread
    public StoreCustomSettingFragment_ViewBinding(final StoreCustomSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing. The string names the target method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.custom_button, "method 'onCusotmClick'");
        customButtonView = view;
        // Both views route through debouncing listeners to the same handler, so the fragment tells
        // them apart by the view passed in.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of clearing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        customButtonView.setOnClickListener(null);
        customButtonView = null;
        customWayView.setOnClickListener(null);
        customWayView = null;
    }
}
