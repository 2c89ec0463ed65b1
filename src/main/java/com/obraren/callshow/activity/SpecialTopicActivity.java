/*
 * Shows the themes of one special-topic classification in a two-column staggered list with
 * pull-to-refresh and load-more. The classification arrives as the "data1" extra put by launch.
 * initPage hands its id to a shared RecommendTracker and observes it, and each delivered result
 * replaces themeDataList in place and redraws the adapter. Scroll listeners fade the title bar in
 * and, once scrolling stops, record the visible positions for exposure tracking. Item taps open
 * ThemeDetailsActivity or toggle a like, and a returned result with request code 100 is handed to
 * ThemeListHelper.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SpecialTopicDetailsAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.SpecialTopicHeaderView;
import com.obraren.callshow.view.SpecialTopicItemDecoration;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.AnalyticsTracker;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.Optional;
import unnamed.PathUtil;
import java.util.function.Predicate;
import unnamed.RecommendTracker;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ThemeListHelper;
import unnamed.StatusBarHelper;

public class SpecialTopicActivity extends BaseActivity implements
        BaseQuickAdapter.h, BaseQuickAdapter.j {

    @BindView(R.id.special_topic_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.special_topic_bg)
    ImageView mBg;

    @BindView(R.id.special_topic_back)
    ImageView mBack;

    @BindView(R.id.special_topic_title)
    TextView mTitle;

    @BindView(R.id.special_topic_smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.special_topic_title_parent)
    ConstraintLayout mTitleBar;

    private SpecialTopicDetailsAdapter adapter;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current contents.
     */
    private List<ThemeData> themeDataList = new LinkedList<>();

    private ThemeClassificationData classification;

    /**
     * Holds the first and last completely visible adapter positions of both columns, rebuilt each
     * time scrolling goes idle.
     */
    private Set<Integer> visiblePositions = new HashSet<>();

    /**
     * Scroll offset in pixels at which the title bar reaches full opacity.
     */
    private int titleFadeDistance = SizeUtils.dp2px(100);

    /**
     * Below this scroll offset the title bar stays fully transparent.
     */
    private int titleFadeStart = SizeUtils.dp2px(10);

    /**
     * Loader obtained by key in initPage and released by the same key in onDestroy. It tracks the
     * current page and supplies the list that replaces themeDataList.
     */
    private RecommendTracker listLoader;

    private StaggeredGridLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_topic;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this, false);
        StatusBarHelper.setLightStatusBar(this, false);

        // Set by launch. Every later use of classification assumes it is present.
        classification = getIntent().getParcelableExtra("data1");

        // The adapter is created here and must exist before initHeaderView passes it the header
        // view.
        initRecyclerView();
        initRefresh();

        listLoader = RecommendTracker.obtain("SpecialTopicActivity");
        listLoader.setCategoryId(classification.getId());
        listLoader.observe(getLifecycleOwner(), result -> this.onThemeListLoaded(result));

        // Initial load. Its result arrives through the observer registered above.
        listLoader.refresh();

        initHeaderView();
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.findViewById(R.id.special_topic_back).setOnClickListener(v -> {
            exitPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ((TextView) mTitleBar.findViewById(R.id.special_topic_title)).setText(classification.getName());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With titleFadeStart at 30 px and titleFadeDistance at 300 px, an offset of 150
                // gives alpha 0.5. Past the start offset the ramp begins near 0.1 rather than 0.
                int offset = mRecyclerView.computeVerticalScrollOffset();
                if (offset < titleFadeStart) {
                    mTitleBar.setAlpha(0);
                } else {

                    double alpha;
                    if (offset < titleFadeDistance) {
                        alpha = (double) (1.0 * offset / titleFadeDistance);
                    } else {
                        alpha = 1;
                    }
                    mTitleBar.setAlpha((float) alpha);
                }
            }
        });
    }

    private void initHeaderView() {
        SpecialTopicHeaderView headerView = new SpecialTopicHeaderView(this);
        headerView.findViewById(R.id.specialtopicheaderview_back)
                .setOnClickListener(v -> {
                    exitPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        headerView.bindData(classification);
        adapter.h(headerView);
    }


    private void initRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps. Removing the item animator means a full redraw after a load has no change
        // animations.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpecialTopicItemDecoration());
        adapter = new SpecialTopicDetailsAdapter(themeDataList, this);
        adapter.a((BaseQuickAdapter.h) this);
        adapter.a((BaseQuickAdapter.j) this);
        adapter.f(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // One slot per span. The layout manager fills in each column's first
                    // completely visible position, or -1 if that column has none.
                    int[] positions = new int[2];
                    SpecialTopicActivity.this.layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                    if (positions[0] != 1) {
                        int secondColumn = positions[1];
                    }

                    // Only the first column's position is passed to the loader.
                    listLoader.updateScrollPosition(positions[0]);

                    visiblePositions.clear();
                    visiblePositions.add(positions[0]);
                    visiblePositions.add(positions[1]);

                    // The same array is reused for the last completely visible positions, so all
                    // four values end up in the set before reportExposure reads it.
                    SpecialTopicActivity.this.layoutManager.findLastCompletelyVisibleItemPositions(positions);
                    visiblePositions.add(positions[0]);
                    visiblePositions.add(positions[1]);
                    reportExposure();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Registered in initRefresh. The result comes back through onThemeListLoaded, like a load-more
     * result does.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        listLoader.refresh();
    }

    /**
     * Handles both refresh and load-more results. The refresh layout gets a different call
     * depending on whether the loader is on page 1. A failed or empty result leaves the list
     * untouched. Otherwise the has-next flag, or false if it is missing, goes to the layout, and
     * the whole list is replaced with listLoader.getThemeList(true) rather than with the page in
     * the result.
     */
    private void onThemeListLoaded(Optional<ThemeListData> modle) {
        hideLoading();
        if (listLoader.getPage() == 1) {
            mSmartRefreshLayout.c();
        } else {
            mSmartRefreshLayout.f();
        }
        if (modle.mapToBoolean((Predicate<ThemeListData>) BaseModel::isFailure).orElse(false) || modle.isEmpty()) {
        } else {
            boolean hasNextPage = modle.map(ThemeListData::getData)
                    .mapToBoolean((Predicate<ThemeListData.Data>) ThemeListData.Data::isHasNext).orElse(false);
            mSmartRefreshLayout.o(hasNextPage);

            themeDataList.clear();
            themeDataList.addAll(listLoader.getThemeList(true));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tracks a show event for each list entry between the smallest and largest recorded adapter
     * position. Positions are shifted down by one to list indices and clamped to the list. For
     * example, the set {1, 2, 7, 8} with ten themes reports indices 0 to 7, and a -1 entry clamps
     * the start to 0.
     */
    private void reportExposure() {
        if (themeDataList.isEmpty()) {
            return;
        }
        int start = Math.max(Collections.min(visiblePositions) - 1, 0);
        int end = Math.min(Collections.max(visiblePositions) - 1, themeDataList.size() - 1);
        for (int i = start; i <= end; i++) {
            AnalyticsTracker.trackThemeShow(themeDataList.get(i), i, "专题分类-" + classification.getName());
        }
    }

    @Override
    public void onDestroy() {
        // Observers are removed before the keyed loader is released, using the same key string as
        // in initPage.
        listLoader.removeObservers(getLifecycleOwner());
        RecommendTracker.release("SpecialTopicActivity");
        super.onDestroy();
    }

    private void initRefresh() {
        mSmartRefreshLayout.a((OnLoadMoreListener) this::onLoadMore);
        mSmartRefreshLayout.a((OnRefreshListener) this::onRefresh);
        mSmartRefreshLayout.t(true);
        mSmartRefreshLayout.a((RefreshHeader) new CallShowRefreshHeader(this));
        mSmartRefreshLayout.a((RefreshFooter) new CallShowRefreshFooter(this));
    }

    /**
     * Asks the loader for the next page. The result reaches onThemeListLoaded, where the page
     * number is no longer 1.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        listLoader.loadMore();
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= themeDataList.size()) {
            return;
        }
        ThemeData themeData = themeDataList.get(position);
        if (themeData != null && !themeData.isAdvertisement()) {
            ThemeDetailsActivity.start(this,
                    new VideoActivityData("SpecialTopicActivity", getPageTitle()),
                    position);
            AnalyticsTracker.trackClick(getPageTitle(), "视频素材", "");
        }
    }

    private String getPageTitle() {
        return "专题页-" + classification.getName();
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= themeDataList.size()) {
            return;
        }
        ThemeData themeData = themeDataList.get(position);
        if (themeData != null && !themeData.isAdvertisement()) {
            int viewId = view.getId();
            if (R.id.theme_list_item_like == viewId) {
                PathUtil.toggleLike(themeData);
                adapter.notifyItemChanged(position + 1);
                AnalyticsTracker.trackClick(getPageTitle(), "收藏", "");
            }
        }
    }

    /**
     * Does nothing for a null classification. Otherwise it starts the page with the classification
     * as the "data1" extra read in initPage, and tracks a screen view under the same title format
     * that getPageTitle builds.
     */
    public static void launch(Activity activity, ThemeClassificationData classification) {
        if (classification == null) {
            return;
        }
        Intent intent = new Intent(activity, SpecialTopicActivity.class);
        intent.putExtra("data1", classification);
        activity.startActivity(intent);
        AnalyticsTracker.trackAppViewScreen("专题页-" + classification.getName(), "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // For request code 100 with RESULT_OK, the returned "data1" index (or -1 when absent) goes
        // to ThemeListHelper together with the list, loader, adapter and views.
        if (requestCode == 100) {
            int hitPosition = data != null ? data.getIntExtra("data1", -1) : -1;
            ThemeListHelper.updateList(mSmartRefreshLayout, themeDataList, listLoader, adapter,
                    mRecyclerView, hitPosition, false);
        }
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The back click is tracked before finishing. Both the title-bar back view and the header back
     * view use this method.
     */
    private void exitPage() {
        AnalyticsTracker.trackClick(getPageTitle(), "返回", "");
        finish();
    }
}
