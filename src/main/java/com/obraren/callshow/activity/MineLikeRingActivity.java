/*
 * Shows the user's liked videos and liked ringtones as two tabs over a view pager, with a
 * notification tips banner shown only while notifications are reported off. init sets up the
 * action bar and banner and reads the starting tab from the intent into currentPage. Each onResume
 * re-checks the banner and rebuilds the pager adapter and tabs on currentPage. onPageSelected
 * keeps currentPage current, so a rebuild reopens the last viewed tab.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.fragment.MineLikeRingFragment;
import com.obraren.callshow.fragment.MineLikeVideoFragment;
import com.obraren.callshow.view.CommonActionBar;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.ExitHelper;
import unnamed.StatusBarHelper;

public class MineLikeRingActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Tab indices that match the order of the fragments in initViewPager: video at 0, ring at 1.
     */
    public interface TabType {
        int TAB_VIDEO = 0;
        int TAB_RING = 1;
    }

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.fl_notify_tips)
    public FrameLayout flNotifyTipsLayout;
    @BindView(R.id.tablayout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    public NonSwipeableViewPager mViewPager;

    /**
     * Read from the intent extra "type"; any value other than TAB_VIDEO selects the ring tab.
     */
    public int pageType = TabType.TAB_VIDEO;
    public String[] tabTitles;
    /**
     * Pager position that onResume restores; set first from the intent, then by onPageSelected.
     */
    public int currentPage = 0;

    public FragmentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_like_ring;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        initTipsLayout();
        applyIntentType();

        AnalyticsTracker.trackAppViewScreen("我喜欢的", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the back click, then finishes after the default back handling from super.
        exitPage();
    }

    private void exitPage() {
        AnalyticsTracker.trackClick("我喜欢的", "返回", "");
        finish();
    }

    private void initTipsLayout() {
        initActionBar();
        final boolean isEnable = ExitHelper.isNotificationEnabled(this);
        // Banner shown only when ExitHelper.isNotificationEnabled returns false.
        final int viewState = isEnable ? View.GONE : View.VISIBLE;
        flNotifyTipsLayout.setVisibility(viewState);
    }

    private void initViewPager() {
        // This order fixes the tab positions and must stay in step with TabType and tabTitles.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MineLikeVideoFragment());
        fragments.add(new MineLikeRingFragment());

        mViewPager.setSwipeable(true);
        // A new adapter and fragment list are built on every call, and onResume makes this call on
        // every resume.
        adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPage);
    }

    private void initTabs() {
        tabTitles = new String[]{"视频列表", "铃声列表"};
        // Titles pair with pager positions by index, so this array keeps the fragment order.
        mTabLayout.setViewPager(mViewPager, tabTitles);
        mTabLayout.setTextsize(17);
        mTabLayout.setTextSelectColor(Color.parseColor("#333333"));
        mTabLayout.setTextUnselectColor(Color.parseColor("#666666"));
        mTabLayout.setTabPadding(10);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button is handled, but every click is still reported to the analytics
        // helper.
        if (v.getId() == R.id.iv_back) {
            exitPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (flNotifyTipsLayout != null) {
            final boolean isEnable = ExitHelper.isNotificationEnabled(this);
            final int viewState = isEnable ? View.GONE : View.VISIBLE;
            flNotifyTipsLayout.setVisibility(viewState);
        }

        // Built here rather than in init, so every return to the screen rebuilds on currentPage.
        initViewPager();
        initTabs();
    }

    private void applyIntentType() {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("type", TabType.TAB_VIDEO);
            // Example: type 1 gives tab 1, a missing extra gives tab 0, and type 5 also gives tab
            // 1.
            int currentTab = pageType == TabType.TAB_VIDEO ? 0 : 1;
            // onResume rebuilds the pager on currentPage, so the chosen tab is kept there.
            currentPage = currentTab;
            mViewPager.setCurrentItem(currentTab);
        }
    }

    private void initActionBar() {
        mActionBar.setTitle("我的收藏");
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.iv_switcher)
    public void onNotifyOpenClick(View view) {
        // After the user comes back from settings, onResume re-checks and updates the banner.
        ExitHelper.openNotificationSettings(this);

        AnalyticsTracker.trackClick("我喜欢的", "开启通知权限", "");
    }
}
