/*
 * Wires TrialHomeFragment's views from its root view. Five views are stored in its fields, and the
 * upload button and the guide image also get click listeners that call gotoLocalVideo and
 * OnLocalVideoGuideClick. Each lookup fails fast when an id is absent or has the wrong type, and
 * unbind clears the fields and listeners but may run only once.
 */
package com.obraren.callshow.fragment.trial;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;

public class TrialHomeFragment_ViewBinding implements Unbinder {
    public TrialHomeFragment target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * fragment's fields are nulled.
     */
    public View btnLocalVideoView;
    public View localVideoGuideView;

    @UiThread
    public TrialHomeFragment_ViewBinding(TrialHomeFragment target, View source) {
        this.target = target;

        target.mFloatAd = Utils.findRequiredViewAsType(source, R.id.theme_list_float_ad, "field 'mFloatAd'", ImageView.class);
        target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
        // The view is looked up untyped first, so the same View can be cast into the field and
        // also receive the listener.
        View btnLocalVideo = Utils.findRequiredView(source, R.id.btn_goto_local_video, "field 'mBtnLocalVideo' and method 'gotoLocalVideo'");
        target.mBtnLocalVideo = Utils.castView(btnLocalVideo, R.id.btn_goto_local_video, "field 'mBtnLocalVideo'", ImageView.class);
        btnLocalVideoView = btnLocalVideo;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so a quick double tap launches only once.
        btnLocalVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoLocalVideo();
            }
        });
        View guideView = Utils.findRequiredView(source, R.id.local_video_guide, "field 'mIvLocalVideoGuide' and method 'OnLocalVideoGuideClick'");
        target.mIvLocalVideoGuide = Utils.castView(guideView, R.id.local_video_guide, "field 'mIvLocalVideoGuide'", ImageView.class);
        localVideoGuideView = guideView;
        guideView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLocalVideoGuideClick();
            }
        });
        target.mOneLineList = Utils.findRequiredViewAsType(source, R.id.theme_list_top_list_horizontal, "field 'mOneLineList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrialHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFloatAd = null;
        target.mLoadFailView = null;
        target.mBtnLocalVideo = null;
        target.mIvLocalVideoGuide = null;
        target.mOneLineList = null;
        // Listeners are removed because the anonymous listeners capture target and would otherwise
        // keep the fragment reachable from the views.
        btnLocalVideoView.setOnClickListener(null);
        btnLocalVideoView = null;
        localVideoGuideView.setOnClickListener(null);
        localVideoGuideView = null;
    }
}
