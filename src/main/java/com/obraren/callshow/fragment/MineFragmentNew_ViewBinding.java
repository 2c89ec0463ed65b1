/*
 * Connects MineFragmentNew to its layout: the constructor looks up required views, assigns them to
 * the fragment's fields, and attaches debounced click listeners that call the fragment's handlers.
 * unbind reverses this by nulling those fields and detaching each listener, which is why the
 * fragment's async callbacks check its views for null. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class MineFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind sees the null and throws.
   */
  public MineFragmentNew target;

  /**
   * These view references are kept only so unbind can detach their listeners.
   */
  public View viewFixGuide;

  public View viewEarnCoin;

  public View viewFixGuideClose;

  public View viewSetting;

  public View viewCashingHeader;

  public View viewCashingRule;

  @UiThread
  public MineFragmentNew_ViewBinding(MineFragmentNew target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, and the quoted description names the
    // field in the error.
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_goldcoin, "field 'tvGold'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    target.mRcyService = Utils.findRequiredViewAsType(source, R.id.rv_mine_frg_service, "field 'mRcyService'", RecyclerView.class);
    target.rvCash = Utils.findRequiredViewAsType(source, R.id.rv_mine_frg_cash, "field 'rvCash'", RecyclerView.class);
    target.llCashLayout = Utils.findRequiredViewAsType(source, R.id.cl_frg_mine_cash, "field 'llCashLayout'", ConstraintLayout.class);
    // rly_fix_guide serves as a field and for two handlers. A single listener calls
    // onFixToolsClick and then onFixGuideClick, so a tap opens the fix tool and hides the guide.
    view = Utils.findRequiredView(source, R.id.rly_fix_guide, "field 'mFixGuide', method 'onFixToolsClick', and method 'onFixGuideClick'");
    target.mFixGuide = view;
    viewFixGuide = view;
    // ButterKnife's debouncing listener drops clicks that arrive in a short window after one is
    // handled, which stops double taps from launching twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFixToolsClick(v);
        target.onFixGuideClick(v);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.fly_ad_container, "field 'mAdContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_earn_coin, "method 'onMineExchangeClick'");
    viewEarnCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMineExchangeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fix_guide_close, "method 'onFixGuideClick'");
    viewFixGuideClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFixGuideClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onSettingClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_frg_cashing_header, "method 'showCashingRule'");
    viewCashingHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCashingRule(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_frg_cashing_rule, "method 'toCashingRecordPage'");
    viewCashingRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCashingRecordPage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields become null here, so the fragment's callbacks see null views after unbinding.
    target.tvGold = null;
    target.tvExchange = null;
    target.mRcyService = null;
    target.rvCash = null;
    target.llCashLayout = null;
    target.mFixGuide = null;
    target.mAdContainer = null;

    // Detaching each listener stops the views from holding the fragment through their click
    // handlers.
    viewFixGuide.setOnClickListener(null);
    viewFixGuide = null;
    viewEarnCoin.setOnClickListener(null);
    viewEarnCoin = null;
    viewFixGuideClose.setOnClickListener(null);
    viewFixGuideClose = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewCashingHeader.setOnClickListener(null);
    viewCashingHeader = null;
    viewCashingRule.setOnClickListener(null);
    viewCashingRule = null;
  }
}
