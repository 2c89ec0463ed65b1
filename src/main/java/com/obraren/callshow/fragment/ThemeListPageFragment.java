/*
 * Hosts the home theme list: a horizontal row of category tabs at the top, one child
 * ThemeListFragment below it for the selected tab, and a floating banner image. Tabs come from the
 * "mainTabs" argument when it is present, otherwise from a POST to the tab list endpoint. setTabs
 * then fills tabNames and tabs, builds the tab row and adds the child for the first tab; later tab
 * clicks retarget that same child through setTab instead of replacing it. The floating banner
 * rotates through the stored banner list on each showFloatAd call, which comes from initialize,
 * from becoming visible after a resume, one second after a banner click, and from bus events. The
 * fragment is registered with the default EventBus from onCreate until onDestroy.
 */
package com.obraren.callshow.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.adapter.MainTabItemAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.ConfigData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CenterLayoutManager;
import com.obraren.callshow.view.SpecialTopicView;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEventMessage;
import unnamed.CacheManager;
import unnamed.ImageOptions;
import org.greenrobot.eventbus.EventBus;
import unnamed.ActivityLauncher;
import com.bumptech.glide.request.transition.Transition;
import unnamed.MainThreadHandler;
import com.bumptech.glide.Glide;
import unnamed.WebLinkOpener;
import unnamed.AnalyticsTracker;
import unnamed.Optional;
import unnamed.CallShowSettings;
import unnamed.BannerConfigStore;
import unnamed.ToastHelper;
import unnamed.EventBusUtil;
import com.bumptech.glide.request.target.CustomTarget;

@SuppressLint("NonConstantResourceId")
public class ThemeListPageFragment extends BaseFragment {

    @BindView(R.id.theme_list_top_list_horizontal)
    public RecyclerView mOneLineList;

    @BindView(R.id.theme_list_float_ad)
    public ImageView mFloatAd;

    @BindView(R.id.loadFailView)
    public LoadFailView mLoadFailView;

    @BindView(R.id.btn_goto_local_video)
    public ImageView mBtnLocalVideo;

    @BindView(R.id.local_video_guide)
    public ImageView mIvLocalVideoGuide;

    @BindView(R.id.view_main_tab_shadow)
    public View mMainTabShadow;

    /**
     * Set on every onResume and never cleared here. setUserVisibleHint shows the float ad only
     * once this is true, so a visibility hint that arrives before the first resume does not load a
     * banner.
     */
    public boolean resumed = false;
    /**
     * Index in list "3" of the banner shown last. It starts at -1 so the first rotation lands on
     * 0. Returning the fixed banner leaves it unchanged.
     */
    public int bannerIndex = -1;
    /**
     * Parallel to tabs and built from the same list. It is used only for analytics labels.
     */
    public String[] tabNames;
    /**
     * The single child fragment that shows tab content. It is null until setTabs adds the one for
     * the first tab.
     */
    public ThemeListFragment currentThemeFragment;
    /**
     * The list passed to setTabs, not a copy. Its first element is flagged as the first page.
     */
    public List<MainTab> tabs;
    /**
     * 当前显示的广告是否是定点投放广告
     */
    public boolean fixedBannerShown;
    /**
     * 是否是首次进入首页
     */
    public boolean firstInScene;

    /**
     * Returns banner "10" while firstInScene is true and that banner exists. Otherwise it returns
     * the next entry of list "3" in round-robin order. It returns null when both sources are
     * empty, and in that case fixedBannerShown keeps its previous value.
     */
    private BannerData.BannerInfo pickBannerInfo() {
        BannerData.BannerInfo b = BannerConfigStore.getInstance().getBanner("10");
        if (firstInScene && b != null) {
            fixedBannerShown = true;
            return b;
        }
        List<BannerData.BannerInfo> bannerInfoList = BannerConfigStore.getInstance().getBannerList("3");
        if (bannerInfoList == null || bannerInfoList.isEmpty()) {
            return null;
        }
        fixedBannerShown = false;
        // The index advances before it is read, so the first call moves from -1 to 0. With three
        // entries and bannerIndex 2, (2 + 1) % 3 gives 0 and wraps to the first banner. If the
        // list has shrunk since the last call, the modulo still keeps the index inside it.
        bannerIndex = (bannerIndex + 1) % bannerInfoList.size();
        return bannerInfoList.get(bannerIndex);
    }

    /**
     * The child is removed through the child fragment manager. commitAllowingStateLoss lets the
     * removal go ahead even after the host state is saved. The field keeps the old reference until
     * addThemeListFragment overwrites it.
     */
    private void removeThemeFragment() {
        if (currentThemeFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(currentThemeFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideFloatAd() {
        if (mFloatAd != null) {
            mFloatAd.setVisibility(View.GONE);
        }
    }

    /**
     * 加载替换本地视频按钮图标
     */
    private void loadManualIcon() {
        // Asks the config endpoint for key callshow_manual_icon. The icon is loaded into the local
        // video button only when the response data map holds a non-empty icon string and open is
        // Boolean.TRUE. The bundled icon serves as placeholder and error image; in every other
        // case the button is left untouched.
        RequestUtil.requestPost("/callshow-account/api/sys/conf",
                ConfigData.class,
                map -> {
                    map.put("key", "callshow_manual_icon");
                },
                r -> {
                    Map map = (Map) r.map(ConfigData::getData).orElse(null);
                    if (map != null) {
                        String icon = (String) map.get("icon");
                        // A missing or null open value counts as false, and so does any
                        // non-Boolean value such as the string "true".
                        boolean open = Boolean.TRUE.equals(map.get("open"));
                        // The response can arrive after the fragment is detached, and then
                        // getActivity() is null and nothing is loaded.
                        if (!TextUtils.isEmpty(icon) && open && getActivity() != null) {
                            ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder()
                                    .url(icon)
                                    .placeholder(R.mipmap.ic_home_goto_local_video)
                                    .error(R.mipmap.ic_home_goto_local_video).build();
                            CacheManager.getInstance().getImageLoader().loadImage(mBtnLocalVideo, imageOptions, getActivity());
                        }
                    }
                }
        );

    }


    /**
     * Shows one random picture of the picked banner in the floating view, records an exposure and
     * installs a click listener. It returns early when WebLinkOpener.isEnabled() is false, the
     * view is unbound, or pickBannerInfo finds nothing. A click on the fixed banner posts 13
     * through EventBusUtil. A click on any other banner launches its redirect, records a click and
     * re-runs this method one second later, so the next banner in rotation replaces it.
     */
    private void showFloatAd() {

        if (!WebLinkOpener.isEnabled()) {
            return;
        }

        if (mFloatAd == null) {
            return;
        }

        BannerData.BannerInfo bannerInfo = pickBannerInfo();
        if (bannerInfo == null) {
            return;
        }
        List<String> pics = bannerInfo.getPicUrlList();
        RedirectDto redirect = bannerInfo.getRedirectDto();
        int redirectType = redirect.getRedirectType();
        String redirectId = redirect.getRedirectId();
        // With no pictures, the visibility is not changed and no exposure is sent, but the click
        // listener below is still installed.
        if (pics != null && !pics.isEmpty()) {
            // Picks an index in 0..size-1, for example 0, 1 or 2 for three pictures.
            int choice = new Random().nextInt(pics.size());
            mFloatAd.setVisibility(View.VISIBLE);
            CacheManager.getInstance().getImageLoader().loadImage(mFloatAd, new ImageOptions.ImageOptionsBuilder()
                    .url(pics.get(choice)).size(bannerInfo.getPicWidth(), bannerInfo.getPicHeight())
                    .build()
                    , requireActivity().getApplicationContext());
            AnalyticsTracker.trackExposure(bannerInfo.getTitle(), redirectType, 0, redirectId, 4, "");
        }

        mFloatAd.setOnClickListener(v -> {
            // The field is read at click time, so it reflects whichever banner pickBannerInfo
            // chose last, not necessarily the one that set this listener.
            if (fixedBannerShown) {
                EventBusUtil.post(13);
            } else {
                ActivityLauncher.launch((Context) requireActivity(), bannerInfo.getRedirectDtoString(), (View) null);
                AnalyticsTracker.trackExposureClick(bannerInfo.getTitle(), redirectType, 0, redirectId, 4, "");

                // The delayed call passes through the same guards, so if the view has been unbound
                // by then, it returns early.
                MainThreadHandler.postDelayed(this::showFloatAd, 1000L);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows the guide overlay only while the app-level home guide is not allowed and the stored
     * flag is still set. It then clears the flag so that later calls do nothing. The change is
     * posted to the button's message queue instead of running inline.
     */
    private void showLocalVideoGuide() {
        if (!CallShowApplication.getCallShowApplication().isCanShowHomeGuideLines()
                && CallShowSettings.isShowLocalVideoGuide()) {
            mBtnLocalVideo.post(() -> {
                mIvLocalVideoGuide.setVisibility(View.VISIBLE);
                CallShowSettings.setShowLocalVideoGuide(false);
            });
        }
    }

    /**
     * Stores the tab list under mainTabs so that loadTabs can skip the network request. The list
     * must be Serializable at runtime, for example an ArrayList, or the cast throws. A null list
     * stores null, and loadTabs then falls back to the request.
     */
    public static ThemeListPageFragment newInstance(List<MainTab> tabList) {

        Bundle args = new Bundle();
        args.putSerializable("mainTabs", (Serializable) tabList);

        ThemeListPageFragment fragment = new ThemeListPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 顶部tab，点击事件
     */
    private void onTabItemClick(BaseQuickAdapter<MainTab, BaseViewHolder> adapter, View view, int position) {
        ((MainTabItemAdapter) adapter).setSelectedPosition(position);
        // Retargets the existing child to the clicked tab, records analytics, and scrolls the
        // clicked tab into view after 200 ms on the list's queue.
        selectTab(position);
        reportTabClick(position);

        mOneLineList.postDelayed(() -> {
            mOneLineList.smoothScrollToPosition(position);
        }, 200);
    }

    private void setTabs(List<MainTab> tabList) {
        hideLoading();

        // Loading is hidden before this check so that an empty list still clears the indicator. An
        // empty list leaves tabNames, tabs and the child fragment unset.
        if (tabList.isEmpty()) {
            return;
        }
        tabNames = new String[tabList.size()];
        for (int i = 0; i < tabList.size(); i++) {
            tabNames[i] = tabList.get(i)
                    .getTabName();
        }
        tabs = tabList;
        // The flag is set on the caller's MainTab object before the child is built for it.
        tabs.get(0).setFirstPage(true);
        setupTabList(tabList);
        // Only the first tab gets a fragment here; later switches go through selectTab on this
        // same child.
        addThemeListFragment(tabList.get(0));
    }

    /**
     * 加载tab列表
     */
    private void loadTabs() {
        // A retry with argument tabs calls setTabs synchronously again, which rebuilds the row and
        // replaces the child. The network path instead asks for tabType 2. When the response has
        // no data or mainTab, it hides loading, shows a toast and shows the failure view if it is
        // still bound.
        if (getArguments() != null && getArguments().getSerializable("mainTabs") != null) {
            List<MainTab> list = (List) getArguments().getSerializable("mainTabs");
            setTabs(list);
        } else {
            RequestUtil.requestPost("/callshow-account/api/app/tab/list",
                    TabData.class,
                    map -> map.put("tabType", String.valueOf(2)),
                    r -> {
                        r.map(TabData::getData)
                                .map(TabData.Data::getMainTab)
                                .ifPresent(list -> {
                                    setTabs(list);
                                })
                                .orElseRun(() -> {
                                    hideLoading();
                                    ToastHelper.show("无法加载数据，请检查网络是否正常连接");
                                    if (mLoadFailView != null) {
                                        mLoadFailView.show();
                                    }
                                });
                    });
        }
    }

    /**
     * 点击引导区域事件，跳转到本地视频页面
     */
    @OnClick(R.id.local_video_guide)
    public void OnLocalVideoGuideClick() {
        // The upload screen is started from the child, so the result for request code 1 goes to
        // the child's onActivityResult rather than this fragment's. The guide is hidden even when
        // no child exists yet.
        if (currentThemeFragment != null) {
            currentThemeFragment.startActivityForResult(new Intent(requireActivity(), LocalVideoUploadActivity.class),
                    1);
            AnalyticsTracker.trackClick("首页", "自制来电秀", "");
        }
        mIvLocalVideoGuide.setVisibility(View.GONE);

    }

    /**
     * 进入首页后，第一次进入时的定点广告展示
     * false：不展示定点广告
     * true：展示定点广告;
     */
    @Override
    public void initialize(Bundle savedInstanceState) {
        // Defaults to true when the key has never been stored, which makes pickBannerInfo prefer
        // the fixed banner.
        firstInScene = CallShowSettings.getBoolean("isFirstInSceneSdkFragment", true);

        loadTabs();

        // Retry reloads the tabs and the current child, and hides the failure view right away. A
        // failed network reload shows it again through loadTabs.
        mLoadFailView.setOnRefreshListener(() -> {
            hideLoading();
            showLoading("正在重新加载", true);
            loadTabs();
            if (currentThemeFragment != null) {
                currentThemeFragment.reload();
            }
            mLoadFailView.hide();
        });

        //首页主界面悬浮广告的显示
        showFloatAd();
        loadManualIcon();
        ((SpecialTopicView) findViewById(R.id.theme_list_special_topic)).loadData(requireActivity());

    }

    /**
     * Same flow as OnLocalVideoGuideClick, but bound to the button instead of the overlay.
     */
    @OnClick(R.id.btn_goto_local_video)
    public void gotoLocalVideo() {
        if (currentThemeFragment != null) {
            currentThemeFragment.startActivityForResult(new Intent(requireActivity(), LocalVideoUploadActivity.class),
                    1);
            AnalyticsTracker.trackClick("首页", "自制来电秀", "");
        }
        mIvLocalVideoGuide.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events can arrive while the views are
        // unbound. In that case mFloatAd is null, and both showFloatAd and hideFloatAd return
        // early.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatAdLoad(CallEventMessage event) {
        if (event.getWhat() == 2) {
            showFloatAd();
        }
        switch (event.getWhat()) {
            case 2003:
                hideFloatAd();
                break;
            case 2002:
                showFloatAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each hint that makes the page visible after a resume advances the banner rotation and
        // records a screen view. The hint is also forwarded so the child sees the same visibility.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (resumed) {
                showFloatAd();
            }
        }
        if (isVisibleToUser) {
            AnalyticsTracker.trackAppViewScreen("首页", "");
        }
        if (currentThemeFragment != null) {
            currentThemeFragment.setUserVisibleHint(isVisibleToUser);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    @Override
    public void refreshContent() {
        if (currentThemeFragment != null) {
            currentThemeFragment.refreshContent();
        }
    }

    /**
     * Replaces the child with a new ThemeListFragment that carries the tab as a Parcelable under
     * data1 and is placed in the theme_list_viewpager container. If mLoadFailView has been
     * cleared, the retry listener looks the failure view up in the root view.
     */
    private void addThemeListFragment(MainTab mainTab) {
        removeThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data1", mainTab);
        currentThemeFragment = new ThemeListFragment();
        currentThemeFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.theme_list_viewpager, currentThemeFragment)
                .commitAllowingStateLoss();
        // The commit above runs asynchronously, so the listener is set before the child is
        // attached.
        currentThemeFragment.setRetryListener(v -> {
            if (mLoadFailView != null) {
                mLoadFailView.show();
            } else {
                Optional.<LoadFailView>ofNullable(getView().findViewById(R.id.loadFailView)).ifPresent(LoadFailView::show);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Downloads each tab's icon into Glide's cache without displaying it. The first tab fetches
     * the icon from getUnselecteIcon and every later tab the one from getSelecteIcon. The empty
     * target callbacks discard the resulting files.
     */
    private void preloadTabIcons(List<MainTab> tabList) {
        boolean selected = true;
        for (MainTab tab : tabList) {
            Glide.with(this)
                    .downloadOnly()
                    .load(selected ? tab.getUnselecteIcon() : tab.getSelecteIcon())
                    .into(new CustomTarget<File>() {

                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            selected = false;
        }
    }

    /**
     * Out-of-range positions are ignored. A valid position retargets the existing child instead of
     * creating a fragment per tab.
     */
    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        currentThemeFragment.setTab(tabs.get(position));
    }

    private void reportTabClick(int position) {
        // tabNames is checked on its own, since it is a separate array built from the same list as
        // tabs.
        if (position < 0 || position >= tabNames.length) {
            return;
        }
        AnalyticsTracker.trackAppViewScreen("首页-分类-" + tabNames[position], "");
        AnalyticsTracker.trackClick("首页-分类", tabNames[position], "");
    }

    /**
     * Each tab gets 6 dp on its right. The first tab gets 17 dp on its left, and the last gets 17
     * dp on its right in place of 6. With a single tab, position 0 matches only the first branch,
     * so it gets 17 dp left and 6 dp right.
     */
    private void setupTabList(List<MainTab> tabs) {
        LinearLayoutManager manager = new CenterLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        mOneLineList.setLayoutManager(manager);
        mOneLineList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = SizeUtils.dp2px(6);
                outRect.left = 0;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = SizeUtils.dp2px(17);
                } else if (parent.getChildAdapterPosition(view) == tabs.size() - 1) {
                    outRect.right = SizeUtils.dp2px(17);
                }
            }
        });
        BaseQuickAdapter<MainTab, BaseViewHolder> mAdapter = new MainTabItemAdapter(tabs);
        mAdapter.b(new LinkedList<>(tabs));
        mAdapter.a((BaseQuickAdapter.j) this::onTabItemClick);

        mOneLineList.setAdapter(mAdapter);

        mOneLineList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The edge shadow is hidden once the last tab is completely visible; for example,
                // with 8 tabs that is when position 7 is fully on screen.
                boolean reachedEnd = manager.findLastCompletelyVisibleItemPosition() == tabs.size() - 1;
                mMainTabShadow.setVisibility(reachedEnd ? View.GONE : View.VISIBLE);
            }
        });
    }

}
