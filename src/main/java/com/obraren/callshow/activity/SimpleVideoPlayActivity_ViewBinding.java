/*
 * Binds the views of a SimpleVideoPlayActivity layout to its fields and routes four click targets
 * to its handler methods. Each clickable view is kept in its own field, so unbind can remove its
 * listener after the activity's fields are nulled. The video and the overlay group share one
 * handler, onDisplayClick.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.media.CallTextureView;
import com.obraren.callshow.view.CommonActionBar;

public class SimpleVideoPlayActivity_ViewBinding implements Unbinder {
  public SimpleVideoPlayActivity target;

  /**
   * These keep the clickable views after binding, so unbind can detach their listeners even after
   * the activity's fields are cleared.
   */
  public View viewTexture;

  public View viewVoiceSwitch;

  public View viewPreviewButton;

  public View viewGroupPreview;

  @UiThread
  public SimpleVideoPlayActivity_ViewBinding(SimpleVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleVideoPlayActivity_ViewBinding(final SimpleVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.texture_view, "field 'mCallTextureView' and method 'onDisplayClick'");
    target.mCallTextureView = Utils.castView(view, R.id.texture_view, "field 'mCallTextureView'", CallTextureView.class);
    viewTexture = view;
    // The debouncing listener drops a repeated click until the main loop has passed once, then
    // calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_switch, "field 'mIvVoice' and method 'onVoiceSwitchClick'");
    target.mIvVoice = Utils.castView(view, R.id.iv_voice_switch, "field 'mIvVoice'", ImageView.class);
    viewVoiceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceSwitchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_preview, "field 'mBtnPreview' and method 'onPreviewBtnClick'");
    target.mBtnPreview = view;
    viewPreviewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewBtnClick(p0);
      }
    });
    // This is the second view that calls onDisplayClick; tapping either toggles the same overlay
    // state.
    view = Utils.findRequiredView(source, R.id.group_preview, "field 'mGroupPreview' and method 'onDisplayClick'");
    target.mGroupPreview = view;
    viewGroupPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayClick(p0);
      }
    });
    target.mBtnAnswer = Utils.findRequiredViewAsType(source, R.id.view_video_item_answer, "field 'mBtnAnswer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCallTextureView = null;
    target.mIvVoice = null;
    target.mBtnPreview = null;
    target.mGroupPreview = null;
    target.mBtnAnswer = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbind.
    viewTexture.setOnClickListener(null);
    viewTexture = null;
    viewVoiceSwitch.setOnClickListener(null);
    viewVoiceSwitch = null;
    viewPreviewButton.setOnClickListener(null);
    viewPreviewButton = null;
    viewGroupPreview.setOnClickListener(null);
    viewGroupPreview = null;
  }
}
