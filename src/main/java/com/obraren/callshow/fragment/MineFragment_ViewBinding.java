/*
 * Wires the views of the MineFragment layout into its fields and sends their clicks to its handler
 * methods, then undoes all of it on unbind. The constructor looks up each required view in source
 * and casts the ones that need a specific type. It keeps ten clickable views in this object's own
 * fields and gives each one a debouncing listener that calls the target. unbind runs the reverse
 * path: it nulls the target's view fields, detaches every listener and drops the stored views. It
 * can run only once, because the first call clears target.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.obraren.callshow.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here to mean the bindings
   * are already cleared.
   */
  public MineFragment target;

  /**
   * Each of these View fields keeps a clickable view so unbind can remove its listener after the
   * target's own references are gone. Views bound only into a target field need no entry here.
   */
  public View mineGoldView;

  public View fixGuideView;

  public View signButtonView;

  public View goldTextView;

  public View exchangeView;

  public View pricyView;

  public View serviceView;

  public View fixGuideCloseView;

  public View signLayoutView;

  public View settingView;

  /**
   * Must run on the UI thread once source holds the inflated layout. Each Utils lookup throws if
   * its id is missing or has the wrong type, and the quoted description names the field or method
   * in that error.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // tv_mine_gold is both stored in tvGold and made clickable, so it is found once as a plain
    // View and then cast separately for the field.
    view = Utils.findRequiredView(source, R.id.tv_mine_gold, "field 'tvGold' and method 'onMineGoldClick'");
    target.tvGold = Utils.castView(view, R.id.tv_mine_gold, "field 'tvGold'", TextView.class);
    mineGoldView = view;
    // The debouncing listener stops several clicks in quick succession from reaching the handler
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineGoldClick(v);
      }
    });
    target.llCashLayout = Utils.findRequiredViewAsType(source, R.id.ll_mine_cash, "field 'llCashLayout'", LinearLayout.class);
    target.rvCash = Utils.findRequiredViewAsType(source, R.id.rv_mine_cash, "field 'rvCash'", RecyclerView.class);
    target.cbBanner = Utils.findRequiredViewAsType(source, R.id.cb_mine_banner, "field 'cbBanner'", ConvenientBanner.class);
    target.mRcySign = Utils.findRequiredViewAsType(source, R.id.rcy_sign, "field 'mRcySign'", RecyclerView.class);
    target.mRcyService = Utils.findRequiredViewAsType(source, R.id.rcy_service, "field 'mRcyService'", RecyclerView.class);
    target.mRcyWelfare = Utils.findRequiredViewAsType(source, R.id.rcy_welfare, "field 'mRcyWelfare'", RecyclerView.class);
    target.mRlyWelfare = Utils.findRequiredViewAsType(source, R.id.rly_welfare, "field 'mRlyWelfare'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // A click on the fix-guide container runs two handlers, onFixToolsClick first and then
    // onFixGuideClick; fix_guide_close below reaches only the second.
    view = Utils.findRequiredView(source, R.id.rly_fix_guide, "field 'mFixGuide', method 'onFixToolsClick', and method 'onFixGuideClick'");
    target.mFixGuide = view;
    fixGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFixToolsClick(v);
        target.onFixGuideClick(v);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.fly_ad_container, "field 'mAdContainer'", ViewGroup.class);
    // btn_sign and rly_sign below both call onSignClick, so the handler can tell them apart only
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'mBtnSign' and method 'onSignClick'");
    target.mBtnSign = Utils.castView(view, R.id.btn_sign, "field 'mBtnSign'", TextView.class);
    signButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick(v);
      }
    });
    target.mTvSignText = Utils.findRequiredViewAsType(source, R.id.tv_mine_sign_text, "field 'mTvSignText'", TextView.class);
    // The gold label shares onMineGoldClick with tv_mine_gold but is not kept in any target field.
    view = Utils.findRequiredView(source, R.id.tv_mine_gold_text, "method 'onMineGoldClick'");
    goldTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineGoldClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onMineExchangeClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineExchangeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pricy, "method 'onPricyClick'");
    pricyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPricyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onServiceClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServiceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fix_guide_close, "method 'onFixGuideClick'");
    fixGuideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFixGuideClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_sign, "method 'onSignClick'");
    signLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onSettingClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. target is cleared before any view is
   * touched, so a failure part-way through still leaves the binding marked as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGold = null;
    target.llCashLayout = null;
    target.rvCash = null;
    target.cbBanner = null;
    target.mRcySign = null;
    target.mRcyService = null;
    target.mRcyWelfare = null;
    target.mRlyWelfare = null;
    target.mAppBarLayout = null;
    target.mToolBar = null;
    target.mNestedScrollView = null;
    target.mFixGuide = null;
    target.mAdContainer = null;
    target.mBtnSign = null;
    target.mTvSignText = null;

    // Each listener is removed as well as its reference dropped, because every anonymous listener
    // holds the fragment and the views may outlive this binding.
    mineGoldView.setOnClickListener(null);
    mineGoldView = null;
    fixGuideView.setOnClickListener(null);
    fixGuideView = null;
    signButtonView.setOnClickListener(null);
    signButtonView = null;
    goldTextView.setOnClickListener(null);
    goldTextView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    pricyView.setOnClickListener(null);
    pricyView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    fixGuideCloseView.setOnClickListener(null);
    fixGuideCloseView = null;
    signLayoutView.setOnClickListener(null);
    signLayoutView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
