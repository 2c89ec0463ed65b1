/*
 * Binds the wallpaper card of TrialCustomSetWallPaper from its root view and clears it again on
 * unbind. The lookup throws if the id is absent or the view is not a MaterialCardView.
 */
package com.obraren.callshow.fragment.trial;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.obraren.callshow.R;

public class TrialCustomSetWallPaper_ViewBinding implements Unbinder {
    public TrialCustomSetWallPaper target;

    @UiThread
    public TrialCustomSetWallPaper_ViewBinding(TrialCustomSetWallPaper target, View source) {
        this.target = target;

        target.mcSetWallpaper = Utils.findRequiredViewAsType(source, R.id.mc_trial_frg_custom_wallpaper, "field 'mcSetWallpaper'", MaterialCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrialCustomSetWallPaper target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mcSetWallpaper = null;
    }
}
