/*
 * Bottom-anchored dialog for setting a ring. It gives BaseDialog its layout, a 305 by 115 dp size,
 * bottom-center gravity and a 92 dp vertical offset, with each dp value converted to pixels for
 * the current context.
 */
package com.obraren.callshow.ring.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.NavigationBarUtils;

public class SetRingBottomDialog extends BaseDialog {

    public SetRingBottomDialog(@NotNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ringsdk_dialog_set_ring_bottom;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * No views in the layout are wired up here.
     */
    @Override
    public void initView( @NotNull View contentView) {

    }

    @Override
    public int getHeight() {
        return NavigationBarUtils.dp2px(getContext(), 115);
    }

    @Override
    public int getWidth() {
        return NavigationBarUtils.dp2px(getContext(), 305);
    }

    /**
     * Returned alongside the bottom gravity. The 92 dp is converted per context, so the pixel
     * offset scales with screen density.
     */
    @Override
    public int  getYOffset() {
        return NavigationBarUtils.dp2px(getContext(), 92);
    }
}
