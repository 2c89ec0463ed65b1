/*
 * Shows one tab's themes in a two-column grid that is filled, refreshed and paged through a
 * RecommendTracker obtained by tab id. initViews reads the tab from the arguments, builds the list
 * and adapter, then obtains the tracker and starts a first load. Each load result reaches
 * onThemeListLoaded, which refills the themes list in place, notifies the adapter, saves a
 * ShowItem and posts message 14 so pending prompts can show. Taps open a contact screen, the theme
 * detail screen or an ad. Activity results with request code 100 or 1, and EventBus message 32,
 * update the list through ThemeListHelper. After scrolling stops, the fully visible rows are
 * recorded and reported on a separate handler thread.
 */
package com.obraren.callshow.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactModifyActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.adapter.ThemeListAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.dialog.SetDefaultDialerDialog;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.ThemeListItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEventMessage;
import unnamed.ListLoadMoreView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ActivityLauncher;
import unnamed.MainThreadHandler;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.AnalyticsTracker;
import unnamed.AdConfigStore;
import unnamed.Optional;
import unnamed.CallShowSettings;
import unnamed.RecommendTracker;
import unnamed.PathUtil;
import unnamed.ThemeListHelper;
import unnamed.EventBusUtil;
import unnamed.ScreenStateUtils;

@SuppressLint("NonConstantResourceId")
public class ThemeListFragment extends BaseFragment implements BaseQuickAdapter.j, BaseQuickAdapter.h {
    /**
     * Used both as a settings key and, through its hashCode, as an EventBus message code. Once
     * that message is handled, the key is stored as true, so the first-item action runs at most
     * once.
     */
    private static final String KEY_TO_CHECK_IN = "key_TopicListGuidelines";

    @BindView(R.id.theme_list)
    public RecyclerView mList;
    @BindView(R.id.theme_list_smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.theme_list_scroll_top)
    public ImageView mScrollTopIcon;

    public ThemeListAdapter adapter;
    public RecommendTracker dataLoader;
    /**
     * Passed to the adapter and refilled in place. Every refill is followed by
     * notifyDataSetChanged, and the scroll handler reads a copy instead of this list.
     */
    public final List<ThemeData> themes = new LinkedList<>();
    public MainTab tab;
    public GridLayoutManager layoutManager;
    /**
     * Holds the adapter positions that were fully visible at the last idle scroll. Only the scroll
     * handler thread writes and reads it.
     */
    public final Set<Integer> visiblePositions = new HashSet<>();
    /**
     * Read once when the fragment is created, and set to false once the guide is posted, so the
     * guide shows at most once per fragment.
     */
    public boolean shouldShowGuide = ScreenStateUtils.shouldShowGuide();
    /**
     * Invoked with a null view when a load fails or returns no data.
     */
    public View.OnClickListener retryListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Clamps the visible range to the list. When nothing is completely visible, both ends are -1,
     * so max is -1 and no row is reported. Ads are reported only when their link URL is empty.
     * themes is a copy taken on the main thread, as this runs on the scroll handler thread.
     */
    private void reportVisibleAds(List<ThemeData> themes) {
        if (themes.isEmpty() || tab == null || visiblePositions.isEmpty()) {
            return;
        }
        int min = Math.max(Collections.min(visiblePositions), 0);
        // Example: visible positions 3..6 with 5 copied themes give rows 3 and 4. The upper clamp
        // keeps get(i) in range when the layout's positions run past the copied list.
        int max = Math.min(Collections.max(visiblePositions), themes.size() - 1);

        for (int i = min; i <= max; i++) {
            ThemeData themeData = themes.get(i);
            if (themeData.isAd()) {
                Advertisement advertisement = themeData.getAdvertisement();
                if (advertisement != null && TextUtils.isEmpty(advertisement.getLinkUrl())) {
                    // Only the first image URL is sent. It is null when the array is null or
                    // empty.
                    String[] splits = advertisement.getImageUrls();
                    String split = null;
                    if (splits != null && splits.length > 0) {
                        split = splits[0];
                    }
                    AnalyticsTracker.trackExposure(themeData.getAdPosition(), 10, i, split, 0, advertisement.getAdId());
                }
            } else {
                // Non-ad rows are reported as theme shows, with a label built from the tab name.
                AnalyticsTracker.trackThemeShow(themeData, i, "顶栏分类-" + tab.getTabName());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, pending prompts are tried again. showPendingDialogs
        // checks visibility and the tab once more itself.
        if (isVisibleToUser) {
            // 弹框显示
            showPendingDialogs();
        }
    }

    /**
     * 显示待显示的弹框
     */
    private void showPendingDialogs() {
        if (getUserVisibleHint() && tab != null) {
            // 新手引导页
            boolean isNewUserDialogShowing = CallShowApplication.getCallShowApplication().isNewUserDialogShowing();

            // The guide takes priority. It shows only on the first tab, once per fragment, when a
            // theme exists to point at, and not while the new-user dialog is up. Otherwise the
            // default dialer prompt may show.
            if (!isNewUserDialogShowing && tab.isFirstPage() && shouldShowGuide &&
                    !themes.isEmpty()) {
                // Deferred to the list's message queue and anchored on the first theme. Its
                // callback opens item 0.
                mList.post(() -> {
                    ScreenStateUtils.showGuide(getActivity(), mList, themes.get(0), ThemeListFragment.this::openFirstItem);
                });
                shouldShowGuide = false;
            } else if (!isNewUserDialogShowing &&
                    CallShowApplication.getCallShowApplication().canShowDefaultDialerDialog() && PathUtil.shouldShowDefaultDialerDialog()) {
                // 设为默认拨号引导弹窗
                SetDefaultDialerDialog.show(getActivity());
                // Cleared on the application object, so the dialer prompt is not offered again
                // until that flag is set back.
                CallShowApplication.getCallShowApplication().setCanShowDefaultDialerDialog(false);
            }
        }
    }

    /**
     * Needs a non-null tab.
     */
    private String getStatsPageName() {
        return "首页-分类-" + tab.getTabName();
    }

    private void openFirstItem() {
        // Passes 0 directly, without getRealPosition.
        openThemeDetail(0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBusUtil.register(this);
        // tab must be read before setupList and initDataLoader, because both dereference it.
        tab = getArguments().getParcelable("data1");
        setupList();

        // The casts select which listener overload each method reference is bound to.
        mSmartRefreshLayout.a((OnLoadMoreListener) this::onLoadMore);
        mSmartRefreshLayout.a((OnRefreshListener) this::onRefresh);
        mSmartRefreshLayout.t(true);
        mSmartRefreshLayout.a(new CallShowRefreshHeader(requireActivity()));
        mSmartRefreshLayout.a(new CallShowRefreshFooter(requireActivity()));

        // Runs after the refresh layout is configured, because load results call methods on that
        // layout.
        initDataLoader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(CallEventMessage event) {
        // Skipped when the setting is already true or the store-check flag is set. Otherwise the
        // setting is stored as true after the action, even when the first item triggers nothing.
        if (event.getWhat() == KEY_TO_CHECK_IN.hashCode() && themes != null && themes.size() > 0 && themes.get(0) != null) {
            if (CallShowSettings.getBoolean(KEY_TO_CHECK_IN, false)) {
                return;
            }
            if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                return;
            }
            ThemeData data = themes.get(0);

            Optional.of(data).ifPresent(data_ -> {
                // A first item of type 2 also sets the special-theme flag.
                if (data_.getType() == 2) {
                    AdConfigStore.setSpecialThemeSelected(true);
                }
                if (data.isContactItem()) {
                    ContactModifyActivity.start(getActivity());
                } else if (!data.isAd()) {
                    // The first item here is neither a contact nor an ad, so getRealPosition(0)
                    // yields 0.
                    openThemeDetail(getRealPosition(0));
                } else {
                    if (data.getAdvertisement() != null) {

                        // The advertisement is serialized to JSON for the launcher.
                        ActivityLauncher.launch((Context) getActivity(), new Gson().toJson(data.getAdvertisement(), Advertisement.class), null);

                    }
                }


            });


            CallShowSettings.putBoolean(KEY_TO_CHECK_IN, true);
        }


        // These codes are checked independently of the block above. Code 9 swaps in the tracker's
        // pending list, but only on the first tab and only when an update is pending.
        if (event.getWhat() == 9 && tab.isFirstPage() && dataLoader.hasPendingUpdate()) {
            themes.clear();
            dataLoader.applyPendingUpdate();
            themes.addAll(dataLoader.getThemeList(true));
            adapter.notifyDataSetChanged();
        } else if (event.getWhat() == 14) {
            showPendingDialogs();
        } else if (event.getWhat() == 32) {
            // The event data must parse as an int. A non-numeric string throws
            // NumberFormatException.
            int code = Integer.valueOf(event.getData());
            ThemeListHelper.updateList(mSmartRefreshLayout, themes, dataLoader, adapter, mList, code, tab.isFirstPage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Both request codes are handled the same way. The "data1" extra, or -1 when there is no
        // intent or no extra, is passed to updateList.
        if (requestCode == 100) {
            int insertVideoPosition = -1;
            if (data != null) {
                insertVideoPosition = data.getIntExtra("data1", -1);
            }
            ThemeListHelper.updateList(mSmartRefreshLayout, themes, dataLoader, adapter, mList, insertVideoPosition, tab.isFirstPage());
        } else if (requestCode == 1) {
            int insertVideoPosition = -1;
            if (data != null) {
                insertVideoPosition = data.getIntExtra("data1", -1);
            }
            ThemeListHelper.updateList(mSmartRefreshLayout, themes, dataLoader, adapter, mList, insertVideoPosition, tab.isFirstPage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops observing with the same owner used in initDataLoader, then releases the tracker by
        // tab id.
        if (dataLoader != null) {
            dataLoader.removeObserver(getOwner());
        }
        if (tab != null) {
            RecommendTracker.release(tab.getId());
        }
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until initDataLoader has run. It starts a fresh load and scrolls smoothly back
     * to the top.
     */
    public void reload() {
        if (dataLoader != null) {
            dataLoader.load(true);
            if (mList != null) {
                mList.smoothScrollToPosition(0);
            }
        }
    }

    @OnClick(R.id.theme_list_scroll_top)
    public void scrollToTop() {
        // stopScroll comes first so a running fling does not carry the list away from position 0.
        // The jump is immediate, unlike the smooth scrolls elsewhere.
        mList.stopScroll();
        mScrollTopIcon.setVisibility(View.GONE);
        layoutManager.scrollToPosition(0);
        AnalyticsTracker.trackClick("首页", "置顶按钮", "");
    }

    @Override
    public void onTabReselected() {


        // Runs only while the page is visible and bound. The 300 ms delay lets the smooth scroll
        // start before the refresh layout is acted on.
        if (mSmartRefreshLayout != null && getUserVisibleHint()) {
            mList.smoothScrollToPosition(0);
            MainThreadHandler.postDelayed(() -> {
                mSmartRefreshLayout.i();
            }, 300);

        }
    }

    private void setupList() {
        // Two columns. The adapter is told whether this is the first tab, so tab must already be
        // set.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mList.setItemAnimator(null);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new ThemeListItemDecoration());

        adapter = new ThemeListAdapter(themes, tab.isFirstPage(), getActivity());

        adapter.a(new ListLoadMoreView());

        // Registers this fragment with the adapter under both of the interfaces it implements.
        adapter.a((BaseQuickAdapter.h) this);
        adapter.k(1);
        adapter.a((BaseQuickAdapter.j) this);
        adapter.a(() -> {

        }, mList);


        // 滚动停止后的上报放到独立线程中执行
        HandlerThread scrollHandleThread = new HandlerThread("onScrollStateChanged");
        // Each setupList call starts a new thread, and its looper drives scrollHandler.
        scrollHandleThread.start();
        Handler scrollHandler = new Handler(scrollHandleThread.getLooper());
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only an idle list is reported, so only then is the list copied.
                List<ThemeData> snapshot = newState == RecyclerView.SCROLL_STATE_IDLE ? new ArrayList<>(themes) : null;
                // Runs on the handler thread. The captured newState and snapshot decide whether
                // anything happens.
                scrollHandler.post(() -> {
                    // 触发广告上报
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (dataLoader != null && layoutManager != null) {
                            try {
                                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                                dataLoader.setFirstVisiblePosition(firstVisibleItem);

                                // Example: first 2 and last 5 give {2, 3, 4, 5}. With no fully
                                // visible item, both ends are -1 and the set becomes {-1}.
                                visiblePositions.clear();
                                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                                    visiblePositions.add(i);
                                }
                            } catch (Exception e) {
                            }
                            // 上报当前可见项
                            reportVisibleAds(snapshot);
                        }
                    }
                });

            }
        });

        // The adapter is attached after the layout manager, decoration and listeners.
        mList.setAdapter(adapter);
    }

    private void initDataLoader() {
        // tab.getRedirectDto() must be non-null. setTab calls this method again for a new tab.
        dataLoader = RecommendTracker.obtain(tab.getId());
        dataLoader.setFirstPage(tab.isFirstPage());
        dataLoader.setRefClassifyId(tab.getRedirectDto().getRefClassifyid());
        dataLoader.observe(getOwner(), this::onThemeListLoaded);
        dataLoader.load(true);
        mList.smoothScrollToPosition(0);
    }

    private void onThemeListLoaded(Optional<ThemeListData> o) {
        // Loading is hidden before the view check, so it is hidden even after the views are
        // unbound.
        hideLoading();
        if (mSmartRefreshLayout == null) {
            return;
        }

        mSmartRefreshLayout.c();
        mSmartRefreshLayout.f();


        // A failure flag or an empty result keeps the old list and hands off to retryListener.
        if (o.mapToBoolean(BaseModel::isFailure).orElse(false) || o.isEmpty()) {
            if (retryListener != null) {
                retryListener.onClick(null);
            }
            return;
        }

        // The value is false when the data or hasNext is missing.
        boolean loadMore = o.map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext)
                .orElse(false);
        mSmartRefreshLayout.o(loadMore);

        themes.clear();

        // The liked-themes cache is refreshed before the adapter is notified. The rows come from
        // the tracker, not from o.
        ThemeListHelper.cachedState = PathUtil.getLikedThemes();
        themes.addAll(dataLoader.getThemeList(true));

        adapter.notifyDataSetChanged();
        // 数据刷新完毕, 执行数据持久化操作

        ShowItem showItem = new ShowItem();
        showItem.setPage(dataLoader.getPage());
        // Uses getThemeList() without the true flag, unlike the list that is shown.
        showItem.setItems(dataLoader.getThemeList());
        showItem.setHasNext(loadMore);
        showItem.setTime(System.currentTimeMillis());
        PathUtil.saveShowItem(showItem);
        if (CallShowApplication.getCallShowApplication().isNewUserDialogShowing() && CallShowSettings.isTopicGuideEnabled()) {
            EventBusUtil.post(KEY_TO_CHECK_IN.hashCode());//保证其数据显示完毕后才呼起弹窗
        }
        // The filled list, also when it is the first page shown, offers its pending prompts.
        EventBusUtil.post(14);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both callbacks ignore the layout argument and forward to the tracker. Their results
        // arrive again through onThemeListLoaded.
        Log.i("ThemeDataLoader:c", "onLoadMore");
        if (dataLoader != null) {
            dataLoader.loadMore();
        }
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        if (dataLoader != null) {
            dataLoader.refresh();
        }
    }

    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside themes, and null entries, are ignored.
        if (position < 0 || position >= themes.size()) {
            return;
        }
        ThemeData theme = themes.get(position);
        if (theme == null) {
            return;
        }

        if (theme.isContactItem()) {
            ContactModifyActivity.start(getActivity());
        } else {
            // Non-ad themes open at their ad-free index. Ads are logged and launched only when
            // their link URL is empty.
            if (!theme.isAd()) {
                openThemeDetail(getRealPosition(position));
            } else {
                if (theme.getAdvertisement() != null) {
                    Advertisement advertisement = theme.getAdvertisement();
                    if (TextUtils.isEmpty(advertisement.getLinkUrl())) {
                        String[] splits = advertisement.getImageUrls();
                        String split = null;
                        if (splits != null && splits.length > 0) {
                            split = splits[0];
                        }
                        AnalyticsTracker.trackExposureClick(theme.getAdPosition(), 10, position, split, 0, advertisement.getAdId());
                        ActivityLauncher.launch((Context) getActivity(), new Gson().toJson(theme.getAdvertisement(), Advertisement.class), null);
                    }
                }
            }
        }
    }

    /**
     * Counts the ads at indexes 0..position and subtracts that count, and subtracts one more when
     * the list starts with a contact row. Example: for [theme, ad, theme, theme] at 3 the result
     * is 3 - 1 = 2. For [contact, theme, ad, theme] at 3 it is 3 - 1 - 1 = 1. A position past the
     * end counts every ad.
     */
    private int getRealPosition(int position) {
        // 除去广告后的实际位置
        int adShownCount = 0;
        int index = -1;
        for (ThemeData item : themes) {
            if (item.isAd()) {
                adShownCount += 1;
            }
            index += 1;
            if (index == position) {
                break;
            }
        }

        if (themes != null && !themes.isEmpty() && themes.get(0).isContactItem()) {
            return Math.max(0, position - adShownCount) - 1;
        }

        return Math.max(0, position - adShownCount);
    }

    private void openThemeDetail(int position) {
        if (tab == null) {
            return;
        }

        // Logs a click, then starts the detail screen with the tab id, a label from the tab name
        // and the given index.
        AnalyticsTracker.trackClick(getStatsPageName(), "视频素材", "");

        ThemeDetailsActivity.start(this, new VideoActivityData(tab.getId(), "顶栏分类-" + tab.getTabName()), position);

    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        // Ads and out-of-range positions are ignored. Only the like button reacts: it toggles the
        // like, redraws that one row and sends two reports.
        if (position < 0 || position >= themes.size()) {
            return;
        }
        ThemeData data = themes.get(position);
        if (data == null || data.isAd()) {
            return;
        }

        if (view.getId() == R.id.theme_list_item_like) {
            PathUtil.toggleLike(data);

            this.adapter.notifyItemChanged(position);


            // 收藏点击上报
            AnalyticsTracker.trackClick(getStatsPageName(), "收藏", "");
            AnalyticsTracker.trackThemeLike(data, position, "首页");
        }
    }

    public void setTab(MainTab tab) {
        // Ignored until the views are bound, because initDataLoader scrolls mList. A tab set here
        // replaces the one read from the arguments.
        if (mList != null) {
            this.tab = tab;
            initDataLoader();
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }
}
