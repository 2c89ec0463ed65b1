/*
 * Binds the back button, the login button and the agreement text by id into WechatBindActivity's
 * fields, and unbind nulls them. A missing id or a view of the wrong type throws when binding.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds the WeChat binding screen's views into WechatBindActivity's fields.
 */
public class WechatBindActivity_ViewBinding implements Unbinder {
  public WechatBindActivity target;

  @UiThread
  public WechatBindActivity_ViewBinding(WechatBindActivity target) {
    // The window's decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatBindActivity_ViewBinding(WechatBindActivity target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    // The login button is a plain View, so it takes any view type.
    target.mBtnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mTvProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'mTvProtocal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    target.mBtnBack = null;
    target.mBtnLogin = null;
    target.mTvProtocal = null;
  }
}
