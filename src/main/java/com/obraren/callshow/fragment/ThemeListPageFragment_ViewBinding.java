/*
 * Binds ThemeListPageFragment's views from its root view and connects the local video button and
 * the guide overlay to their click methods; unbind reverses this. Each lookup fails with an error
 * that names the field when the id is missing or the view has the wrong type. The two clickable
 * views are kept in fields so unbind can detach their listeners afterwards.
 */
package com.obraren.callshow.fragment;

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

public class ThemeListPageFragment_ViewBinding implements Unbinder {
  public ThemeListPageFragment fragment;

  public View localVideoButton;

  public View localVideoGuideView;

  @UiThread
  public ThemeListPageFragment_ViewBinding(ThemeListPageFragment target, View source) {
    this.fragment = target;

    target.mFloatAd = Utils.findRequiredViewAsType(source, R.id.theme_list_float_ad, "field 'mFloatAd'", ImageView.class);
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
    // One view backs both the mBtnLocalVideo field and the gotoLocalVideo handler, so it is found
    // once and then cast.
    View btnLocalVideo = Utils.findRequiredView(source, R.id.btn_goto_local_video, "field 'mBtnLocalVideo' and method 'gotoLocalVideo'");
    target.mBtnLocalVideo = Utils.castView(btnLocalVideo, R.id.btn_goto_local_video, "field 'mBtnLocalVideo'", ImageView.class);
    localVideoButton = btnLocalVideo;
    // DebouncingOnClickListener drops a second click that comes before the first has been handled.
    btnLocalVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLocalVideo();
      }
    });
    View ivLocalVideoGuide = Utils.findRequiredView(source, R.id.local_video_guide, "field 'mIvLocalVideoGuide' and method 'OnLocalVideoGuideClick'");
    target.mIvLocalVideoGuide = Utils.castView(ivLocalVideoGuide, R.id.local_video_guide, "field 'mIvLocalVideoGuide'", ImageView.class);
    localVideoGuideView = ivLocalVideoGuide;
    ivLocalVideoGuide.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnLocalVideoGuideClick();
      }
    });
    target.mOneLineList = Utils.findRequiredViewAsType(source, R.id.theme_list_top_list_horizontal, "field 'mOneLineList'", RecyclerView.class);
    target.mMainTabShadow = Utils.findRequiredView(source, R.id.view_main_tab_shadow, "field 'mMainTabShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeListPageFragment target = this.fragment;
    // A second unbind call throws, because the fragment reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mFloatAd = null;
    target.mLoadFailView = null;
    target.mBtnLocalVideo = null;
    target.mIvLocalVideoGuide = null;
    target.mOneLineList = null;
    target.mMainTabShadow = null;

    // Listeners are detached so the views no longer hold the fragment after unbinding.
    this.localVideoButton.setOnClickListener(null);
    this.localVideoButton = null;
    this.localVideoGuideView.setOnClickListener(null);
    this.localVideoGuideView = null;
  }
}
