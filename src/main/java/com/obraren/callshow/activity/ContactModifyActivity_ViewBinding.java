/*
 * Binds the contact-modify screen's views into the activity's public fields and wires the
 * notification switch to onNotifyOpenClick; unbind undoes all of it. Binding must finish before
 * the activity touches any bound field. unbind may run only once, and afterwards the activity's
 * view fields are null.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.IndexBar;

public class ContactModifyActivity_ViewBinding implements Unbinder {
    public ContactModifyActivity target;

    /**
     * Kept so that unbind can detach the click listener installed here, since the activity has no
     * field for this view.
     */
    public View notifySwitchView;

    @UiThread
    public ContactModifyActivity_ViewBinding(ContactModifyActivity target) {
        // When no source is given, the activity's decor view is searched, which covers the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactModifyActivity_ViewBinding(final ContactModifyActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type. A layout change that drops one of these ids therefore fails at bind time rather
        // than on later use.
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
        target.flNotifyTipsLayout = Utils.findRequiredViewAsType(source, R.id.fl_notify_tips, "field 'flNotifyTipsLayout'", FrameLayout.class);
        target.mRcyContact = Utils.findRequiredViewAsType(source, R.id.rcy_contact, "field 'mRcyContact'", RecyclerView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
        target.mIndexBarToast = Utils.findRequiredViewAsType(source, R.id.index_bar_toast, "field 'mIndexBarToast'", TextView.class);
        target.mBtnThemeSetting = Utils.findRequiredViewAsType(source, R.id.btn_theme_setting, "field 'mBtnThemeSetting'", ImageView.class);
        target.mThemeName = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'mThemeName'", TextView.class);
        target.mBtnRingSetting = Utils.findRequiredViewAsType(source, R.id.btn_ring_setting, "field 'mBtnRingSetting'", ImageView.class);
        target.mRingName = Utils.findRequiredViewAsType(source, R.id.tv_ring_name, "field 'mRingName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_switcher, "method 'onNotifyOpenClick'");
        notifySwitchView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap does not open the
        // notification settings twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotifyOpenClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactModifyActivity target = this.target;
        // A second unbind is an error, not a no-op, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBar = null;
        target.flNotifyTipsLayout = null;
        target.mRcyContact = null;
        target.mIndexBar = null;
        target.mIndexBarToast = null;
        target.mBtnThemeSetting = null;
        target.mThemeName = null;
        target.mBtnRingSetting = null;
        target.mRingName = null;

        // Removing the listener drops the anonymous listener's reference to the activity, so the
        // released view no longer reaches it.
        notifySwitchView.setOnClickListener(null);
        notifySwitchView = null;
    }
}
