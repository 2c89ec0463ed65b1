/*
 * Shows a single card that opens VideoSelectActivity when tapped. getLayoutId supplies the layout,
 * and initView switches the status bar to light mode and attaches the click handler.
 */
package com.obraren.callshow.fragment.trial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.card.MaterialCardView;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.SingleClickListener;

@SuppressLint("NonConstantResourceId")
public class TrialCustomSetWallPaper extends BaseFragment {
    /**
     * TrialCustomSetWallPaper_ViewBinding assigns this field directly, so it cannot be private.
     * initView dereferences it, so it must be bound before initView runs.
     */
    @BindView(R.id.mc_trial_frg_custom_wallpaper)
    public MaterialCardView mcSetWallpaper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trial_custom_set_wallpaper;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置状态栏文字颜色为黑色
        BarUtils.setStatusBarLightMode(requireActivity(), true);

        mcSetWallpaper.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openActivity(getView(), VideoSelectActivity.class);
            }
        });
    }
}
