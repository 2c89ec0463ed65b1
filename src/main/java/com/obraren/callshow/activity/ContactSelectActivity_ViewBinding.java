/*
 * Binds the contact-select screen's action bar, list, index bar, toast and confirm button into the
 * activity's public fields, and clears them again in unbind. It installs no click listeners; the
 * activity sets those in its own code.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.IndexBar;

public class ContactSelectActivity_ViewBinding implements Unbinder {
    public ContactSelectActivity target;

    @UiThread
    public ContactSelectActivity_ViewBinding(ContactSelectActivity target) {
        // When only the activity is given, its decor view is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactSelectActivity_ViewBinding(ContactSelectActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested type, so a
        // mismatch shows up at bind time.
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
        target.mRcyContact = Utils.findRequiredViewAsType(source, R.id.rcy_contact, "field 'mRcyContact'", RecyclerView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
        target.mIndexBarToast = Utils.findRequiredViewAsType(source, R.id.index_bar_toast, "field 'mIndexBarToast'", TextView.class);
        target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactSelectActivity target = this.target;
        // Only the first unbind succeeds; target is cleared, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBar = null;
        target.mRcyContact = null;
        target.mIndexBar = null;
        target.mIndexBarToast = null;
        target.mBtnSure = null;
    }
}
