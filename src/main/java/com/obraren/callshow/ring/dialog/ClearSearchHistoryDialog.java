/*
 * Confirmation dialog for clearing search history. It gives BaseDialog its layout and a fixed size
 * of 305 by 167 dp, with both values converted to pixels for the current context.
 */
package com.obraren.callshow.ring.dialog;

import android.app.Activity;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.NavigationBarUtils;

public class ClearSearchHistoryDialog extends BaseDialog {

    public ClearSearchHistoryDialog(@NotNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ringsdk_dialog_clear_search_history;
    }

    /**
     * No views in the layout are wired up here.
     */
    @Override
    public void initView( @NotNull View contentView) {

    }

    @Override
    public int getHeight() {
        return NavigationBarUtils.dp2px(getContext(), 167);
    }

    @Override
    public int getWidth() {
        return NavigationBarUtils.dp2px(getContext(), 305);
    }
}
