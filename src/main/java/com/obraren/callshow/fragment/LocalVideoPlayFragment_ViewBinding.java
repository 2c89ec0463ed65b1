/*
 * Binds LocalVideoPlayFragment's views through ButterKnife. The constructor looks up each required
 * view in source and assigns it to the fragment's fields. It also attaches debounced click
 * listeners that forward to onSetCallShowClick and onRechooseClick. The clickable views are kept
 * in fields so unbind can detach their listeners; unbind nulls every bound field and may run only
 * once.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

public class LocalVideoPlayFragment_ViewBinding implements Unbinder {
  public LocalVideoPlayFragment target;

  public View viewBtnSet;

  public View viewBtnRechoose;

  @UiThread
  public LocalVideoPlayFragment_ViewBinding(LocalVideoPlayFragment target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mCallTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mCallTextureView'", CallTextureView.class);
    target.mBtnAnswer = Utils.findRequiredViewAsType(source, R.id.btn_answer, "field 'mBtnAnswer'", ImageView.class);
    // The set button is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_set, "field 'mBtnSet' and method 'onSetCallShowClick'");
    target.mBtnSet = Utils.castView(view, R.id.btn_set, "field 'mBtnSet'", TextView.class);
    viewBtnSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetCallShowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rechoose, "method 'onRechooseClick'");
    viewBtnRechoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRechooseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoPlayFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCallTextureView = null;
    target.mBtnAnswer = null;
    target.mBtnSet = null;

    // Removing the listeners drops their references to the fragment.
    viewBtnSet.setOnClickListener(null);
    viewBtnSet = null;
    viewBtnRechoose.setOnClickListener(null);
    viewBtnRechoose = null;
  }
}
