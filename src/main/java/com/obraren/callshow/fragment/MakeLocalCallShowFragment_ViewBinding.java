/*
 * Binds MakeLocalCallShowFragment through ButterKnife. It finds the action bar and three required
 * click targets and attaches debounced listeners: two forward to onUploadClick and the third to
 * onToMakeClick. Each target is kept in a field so unbind can detach its listener. unbind clears
 * everything and throws if called again.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

public class MakeLocalCallShowFragment_ViewBinding implements Unbinder {
  public MakeLocalCallShowFragment target;

  public View viewBtnUploadVideo;

  public View viewGroupUpload;

  public View viewIvToMake;

  @UiThread
  public MakeLocalCallShowFragment_ViewBinding(MakeLocalCallShowFragment target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    // The description names the handler method, so a missing view fails with a message saying what
    // needed it.
    view = Utils.findRequiredView(source, R.id.btn_upload_video, "method 'onUploadClick'");
    viewBtnUploadVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_upload, "method 'onUploadClick'");
    viewGroupUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_make, "method 'onToMakeClick'");
    viewIvToMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToMakeClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeLocalCallShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;

    // Detaching the listeners drops their references to the fragment.
    viewBtnUploadVideo.setOnClickListener(null);
    viewBtnUploadVideo = null;
    viewGroupUpload.setOnClickListener(null);
    viewGroupUpload = null;
    viewIvToMake.setOnClickListener(null);
    viewIvToMake = null;
  }
}
