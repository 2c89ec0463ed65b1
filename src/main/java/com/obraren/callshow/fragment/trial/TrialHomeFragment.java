/*
 * Shows a home screen made of a horizontal row of category tabs above one child ThemeListFragment,
 * which lists themes for the selected tab. initView starts loadTabs, which takes the tab list from
 * the arguments or fetches it by POST. applyTabIcons then assigns local icon resources, and
 * showTabs fills tabNames, builds the tab row and creates the child for the first tab. Later tab
 * clicks reuse that child through setTab instead of replacing it. The child also receives
 * visibility and lazy-load calls and starts the local video upload screen, while a separate config
 * request may swap the upload button's icon.
 */
package com.obraren.callshow.fragment.trial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obraren.callshow.R;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.adapter.MainTabItemAdapterTrial;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.ConfigData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.fragment.ThemeListFragment;
import com.obraren.callshow.util.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.ImageOptions;
import unnamed.Optional;
import unnamed.ToastHelper;

@SuppressLint("NonConstantResourceId")
public class TrialHomeFragment extends BaseFragment {
    /**
     * TrialHomeFragment_ViewBinding writes these view fields directly, so they cannot be private.
     * They are null again after unbind.
     */
    @BindView(R.id.theme_list_float_ad)
    public ImageView mFloatAd;
    @BindView(R.id.loadFailView)
    public LoadFailView mLoadFailView;
    @BindView(R.id.btn_goto_local_video)
    public ImageView mBtnLocalVideo;
    @BindView(R.id.local_video_guide)
    public ImageView mIvLocalVideoGuide;
    @BindView(R.id.theme_list_top_list_horizontal)
    public RecyclerView mOneLineList;

    /**
     * This is the child currently attached to theme_list_viewpager. It is null until showTabs runs
     * with a non-empty list, and every method that uses it except selectTab checks for null first.
     */
    public ThemeListFragment themeListFragment;
    /**
     * tabs and tabNames are index-aligned: tabNames[i] is the name of tabs.get(i). Only showTabs
     * sets them, so they stay null after an empty or failed first load.
     */
    public List<MainTab> tabs;
    public String[] tabNames;

    /**
     * commitAllowingStateLoss does not throw if the host state was already saved, but the removal
     * may then be lost on restore.
     */
    private void removeThemeListFragment() {
        if (themeListFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(themeListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void loadManualIcon() {
        // Asks the config endpoint for the "callshow_manual_icon" entry. The icon is replaced only
        // when data is a map whose "icon" is a non-empty string and whose "open" is Boolean true.
        // A string "true" or a missing key keeps the layout's image.
        RequestUtil.requestPost("/callshow-account/api/sys/conf", ConfigData.class,
                it -> it.put("key", "callshow_manual_icon"),
                it -> {
                    Map configData = (Map) it.map(ConfigData::getData).orElse(null);
                    if (configData != null) {
                        String icon = (String) configData.get("icon");
                        boolean open = Boolean.TRUE.equals(configData.get("open"));
                        // The getActivity() check skips the load when the fragment is not
                        // attached, since the activity is passed to the image loader.
                        if (!TextUtils.isEmpty(icon) && open && getActivity() != null) {
                            // Placeholder and error both use the built-in local video icon, so a
                            // failed download leaves the button looking as before.
                            ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder()
                                    .url(icon)
                                    .placeholder(R.mipmap.ic_home_goto_local_video)
                                    .error(R.mipmap.ic_home_goto_local_video)
                                    .build();
                            CacheManager.getInstance().getImageLoader().loadImage(mBtnLocalVideo, imageOptions, getActivity());
                        }
                    }
                }
        );
    }

    /**
     * The list is stored as a Serializable, so the caller must pass a Serializable List such as
     * ArrayList or the cast throws ClassCastException. Passing null makes loadTabs fetch the tabs
     * from the network instead.
     */
    public static TrialHomeFragment newInstance(List<MainTab> mainTabs) {
        Bundle args = new Bundle();
        args.putSerializable("mainTabs", (Serializable) mainTabs);
        TrialHomeFragment fragment = new TrialHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showTabs(List<MainTab> tabs) {
        // hideLoading is called before the empty check, so the indicator is cleared either way. An
        // empty list returns early and leaves tabs, tabNames and the child as they were.
        hideLoading();
        if (tabs.isEmpty()) {
            return;
        }

        tabNames = new String[tabs.size()];

        for (int i = 0; i < tabs.size(); i++) {
            tabNames[i] = tabs.get(i).getTabName();
        }

        this.tabs = tabs;
        // Only the first tab is flagged, and the same tab is handed to showThemeList. Example: for
        // [热门, 最新], tabNames becomes ["热门", "最新"] and 热门 is flagged and shown.
        this.tabs.get(0).setFirstPage(true);
        setupTabList(tabs);
        showThemeList(tabs.get(0));
    }

    private void loadTabs() {
        // Arguments take priority over the network. A list supplied through newInstance is used
        // with no request; otherwise tabs of tabType "2" are requested.
        if (getArguments() != null && getArguments().getSerializable("mainTabs") != null) {
            List<MainTab> mainTabs = (List<MainTab>) getArguments().getSerializable("mainTabs");
            if (mainTabs != null) {
                applyTabIcons(mainTabs);
            }
        } else {
            RequestUtil.requestPost("/callshow-account/api/app/tab/list", TabData.class, i -> i.put("tabType", "2"), it -> {
                it
                        .map(TabData::getData)
                        .map(TabData.Data::getMainTab)
                        .ifPresent(this::applyTabIcons)
                        .orElseRun(() -> {
                            hideLoading();
                            ToastHelper.showShort("无法加载数据，请检查网络是否正常连接");
                            if (mLoadFailView != null) {
                                mLoadFailView.show();
                            }
                        });
            });
        }
    }

    /**
     * This handler does the same as gotoLocalVideo. Starting the upload activity through the child
     * means the result for request code 0x01 goes to the child's onActivityResult. The guide image
     * is hidden even when no child exists and nothing is launched.
     */
    @OnClick(R.id.local_video_guide)
    public void OnLocalVideoGuideClick() {
        if (themeListFragment != null) {
            themeListFragment.startActivityForResult(new Intent(requireActivity(), LocalVideoUploadActivity.class), 0x01);
            AnalyticsTracker.trackClick("首页", "自制来电秀", "");
        }
        mIvLocalVideoGuide.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trial_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadTabs();
        // Retry hides the failure view and reloads both the tab list and the current child. The
        // indicator shown here is dismissed only by a later hideLoading call, such as the ones in
        // showTabs and in the failure branch of loadTabs.
        mLoadFailView.setOnRefreshListener(() -> {
            hideLoading();
            loadTabs();
            if (themeListFragment != null) {
                themeListFragment.reload();
            }
            showLoading("正在重新加载", true);
            mLoadFailView.hide();
        });
        // The icon request runs independently of the tab load, so its result does not depend on
        // whether the tabs load.
        loadManualIcon();
    }

    @OnClick(R.id.btn_goto_local_video)
    public void gotoLocalVideo() {
        if (themeListFragment != null) {
            themeListFragment.startActivityForResult(new Intent(requireActivity(), LocalVideoUploadActivity.class), 0x01);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            AnalyticsTracker.trackAppViewScreen("首页", "");
        }

        if (themeListFragment != null) {
            themeListFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void lazyLoad() {
        if (themeListFragment != null) {
            themeListFragment.lazyLoad();
        }
    }

    /**
     * Builds a fresh list of ten built-in categories whose names and icon pairs match the named
     * cases in applyTabIcons. It only returns the list; nothing here displays it.
     */
    public List<MainTab> createDefaultTabs() {
        List<MainTab> tabs = new ArrayList<>(20);

        // 热门
        tabs.add(new MainTab("1310400339792093185", "热门", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_home_select), String.valueOf(R.mipmap.ic_trial_rv_tab_home_unselect),
                new RedirectDto(0, null, "", "1282655595536211970", ""), "", "", false, false));

        // 最新
        tabs.add(new MainTab("1310400339796287490", "最新", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_news_select), String.valueOf(R.mipmap.ic_trial_rv_tab_news_unselect),
                new RedirectDto(0, null, "", "1282655679233548289", ""), "", "", false, false));

        // 炫酷
        tabs.add(new MainTab("1310400339804676097", "炫酷", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_cool_select), String.valueOf(R.mipmap.ic_trial_rv_tab_cool_unselect),
                new RedirectDto(0, null, "", "1282655774297448450", ""), "", "", false, false));

        // 萌宠
        tabs.add(new MainTab("1310400339800481793", "萌宠", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_pet_select), String.valueOf(R.mipmap.ic_trial_rv_tab_pet_unselect),
                new RedirectDto(0, null, "", "1282655860427481090", ""), "", "", false, false));

        // 风景
        tabs.add(new MainTab("1310400339800481794", "风景", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_sight_select), String.valueOf(R.mipmap.ic_trial_rv_tab_sight_unselect),
                new RedirectDto(0, null, "", "1282655957529812993", ""), "", "", false, false));

        // 影视
        tabs.add(new MainTab("1310400339800481795", "影视", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_films_select), String.valueOf(R.mipmap.ic_trial_rv_tab_films_unselect),
                new RedirectDto(0, null, "", "1282656048156139521", ""), "", "", false, false));

        // 动画
        tabs.add(new MainTab("1310400339800481796", "动画", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_cartoon_select), String.valueOf(R.mipmap.ic_trial_rv_tab_cartoon_unselect),
                new RedirectDto(0, null, "", "1282656143236816897", ""), "", "", false, false));

        // 网红
        tabs.add(new MainTab("1310400339800481797", "网红", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_beauty_select), String.valueOf(R.mipmap.ic_trial_rv_tab_beauty_unselect),
                new RedirectDto(0, null, "", "1282656248484487169", ""), "", "", false, false));

        // 游戏
        tabs.add(new MainTab("1310400339800481798", "游戏", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_game_select), String.valueOf(R.mipmap.ic_trial_rv_tab_game_unselect),
                new RedirectDto(0, null, "", "1282656328843157505", ""), "", "", false, false));

        // 搞笑
        tabs.add(new MainTab("1310400339800481799", "搞笑", String.valueOf(2), false, String.valueOf(R.mipmap.ic_trial_rv_tab_fun_select), String.valueOf(R.mipmap.ic_trial_rv_tab_fun_unselect),
                new RedirectDto(0, null, "", "1292798767205666817", ""), "", "", false, false));

        return tabs;
    }

    /**
     * The index is bounds-checked against tabs. showTabs sets tabs and themeListFragment in the
     * same pass that installs the adapter delivering these clicks, so both are set here.
     */
    private void selectTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            themeListFragment.setTab(tabs.get(index));
        }
    }

    /**
     * The adapter's selection is updated before the child switches tab and the click is tracked.
     * The scroll to the tapped item is posted on the list to run 200 ms later.
     */
    private void onTabItemClick(BaseQuickAdapter<MainTab, BaseViewHolder> adapter, View view, int position) {
        ((MainTabItemAdapterTrial) adapter).setSelectedPosition(position);
        selectTab(position);
        trackTabClick(position);
        mOneLineList.postDelayed(() -> {
            mOneLineList.smoothScrollToPosition(position);
        }, 200);
    }

    /**
     * Icons are stored as decimal strings of mipmap resource ids, for example
     * String.valueOf(R.mipmap.ic_trial_rv_tab_home_select), and overwrite any icons already on the
     * tab. Names outside the ten known ones get the "more" pair, and a null name throws
     * NullPointerException from the string switch.
     */
    private void applyTabIcons(List<MainTab> mainTabs) {
        for (MainTab tab : mainTabs) {
            switch (tab.getTabName()) {
                case "热门":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_home_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_home_unselect));
                    break;
                case "最新":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_news_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_news_unselect));
                    break;
                case "炫酷":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_cool_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_cool_unselect));
                    break;
                case "萌宠":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_pet_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_pet_unselect));
                    break;
                case "风景":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_sight_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_sight_unselect));
                    break;
                case "影视":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_films_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_films_unselect));
                    break;
                case "动画":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_cartoon_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_cartoon_unselect));
                    break;
                case "网红":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_beauty_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_beauty_unselect));
                    break;
                case "游戏":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_game_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_game_unselect));
                    break;
                case "搞笑":
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_fun_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_fun_unselect));
                    break;
                default:
                    tab.setSelecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_more_select));
                    tab.setUnselecteIcon(String.valueOf(R.mipmap.ic_trial_rv_tab_more_unselect));
                    break;
            }
        }

        // Icons are set before showTabs so the adapter built there already sees them.
        showTabs(mainTabs);
    }


    private void trackTabClick(int index) {
        // tabNames was built from the same list the adapter shows, so adapter positions map one to
        // one onto it.
        if (index >= 0 && index < tabNames.length) {
            AnalyticsTracker.trackAppViewScreen("首页-分类-" + tabNames[index], "");
            AnalyticsTracker.trackClick("首页-分类", tabNames[index], "");
        }
    }

    private void setupTabList(List<MainTab> tabs) {
        // Runs each time showTabs gets a non-empty list, and adds a decoration that gives every
        // item a bottom inset.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        mOneLineList.setLayoutManager(layoutManager);
        mOneLineList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // the computed layout params are created but not applied
                int cnt = (int) (requireContext().getResources().getDisplayMetrics().widthPixels / 4.5);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(cnt, ViewGroup.LayoutParams.WRAP_CONTENT);
                // dp2px scales by screen density; for example, at density 3.0 this is 18 px.
                outRect.bottom = SizeUtils.dp2px(6);
            }
        });

        MainTabItemAdapterTrial adapter = new MainTabItemAdapterTrial(tabs);
        adapter.k(1);
        adapter.b(new LinkedList<>(tabs));
        adapter.a((BaseQuickAdapter.j) this::onTabItemClick);
        mOneLineList.setAdapter(adapter);
    }

    /**
     * Replaces any existing child with a new ThemeListFragment for currTab, passed as the "data1"
     * parcelable argument and placed in theme_list_viewpager. commitAllowingStateLoss avoids an
     * exception if the host state is already saved.
     */
    private void showThemeList(MainTab currTab) {
        removeThemeListFragment();

        Bundle args = new Bundle();
        args.putParcelable("data1", currTab);

        themeListFragment = new ThemeListFragment();
        themeListFragment.setArguments(args);

        getChildFragmentManager().beginTransaction().add(R.id.theme_list_viewpager, themeListFragment).commitAllowingStateLoss();

        // When the child asks for a retry, the parent's failure view is shown. If the bound field
        // is null, the view is looked up in this fragment's root instead, and requireView throws
        // IllegalStateException when there is no root view.
        themeListFragment.setRetryListener(view -> {
            if (mLoadFailView != null) {
                mLoadFailView.show();
            } else {
                Optional.<LoadFailView>ofNullable(requireView().findViewById(R.id.loadFailView)).ifPresent(LoadFailView::show);
            }
        });
    }
}
