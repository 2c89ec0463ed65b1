/*
 * A mine-page fragment whose view fields and click handlers are public methods for a binding to
 * attach. Each handler opens another screen through ActivityLauncher or an Intent. The fix-guide
 * handler is the only one that changes the view and saves state.
 */
package com.obraren.callshow.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.ActivityLauncher;
import unnamed.CallShowSettings;

/**
 * The former mine page, replaced by MineFragmentNew: its views as MineFragment_ViewBinding binds
 * them, its click handlers, and the permission counts that the success dialogs read.
 */
public class MineFragment extends BaseFragment {

    /**
     * Nothing in this class assigns these fields, so they stay null until something outside sets
     * them.
     */
    public TextView tvGold;
    public LinearLayout llCashLayout;
    public RecyclerView rvCash;
    public ConvenientBanner cbBanner;
    public RecyclerView mRcySign;
    public RecyclerView mRcyService;
    public RecyclerView mRcyWelfare;
    public RelativeLayout mRlyWelfare;
    public AppBarLayout mAppBarLayout;
    public Toolbar mToolBar;
    public NestedScrollView mNestedScrollView;
    public View mFixGuide;
    public ViewGroup mAdContainer;
    public TextView mBtnSign;
    public TextView mTvSignText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * This handler passes getContext() to the launcher, while most of the others pass
     * getActivity().
     */
    public void onMineGoldClick(View v) {
        ActivityLauncher.openExchange(getContext());
    }

    public void onFixToolsClick(View v) {
        ActivityLauncher.launchFixTool(getActivity());
    }

    /**
     * The guide is hidden now, and the current time in milliseconds is saved through
     * CallShowSettings.
     */
    public void onFixGuideClick(View v) {
        mFixGuide.setVisibility(View.GONE);
        CallShowSettings.setFixGuideHideTime(System.currentTimeMillis());
    }

    /**
     * Both the sign button and the exchange button lead to page 107.
     */
    public void onSignClick(View v) {
        ActivityLauncher.launch(107, getActivity());
    }

    public void onMineExchangeClick(View v) {
        ActivityLauncher.launch(107, getActivity());
    }

    public void onPricyClick(View v) {
        ActivityLauncher.openPrivacyPolicy(getActivity());
    }

    public void onServiceClick(View v) {
        ActivityLauncher.openUserAgreement(getActivity());
    }

    public void onSettingClick(View v) {
        // Opens SettingActivity with an explicit Intent.
        startActivity(new Intent(getContext(), SettingActivity.class));
    }
}
