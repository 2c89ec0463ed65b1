/*
 * Runs the "mine" page: the user's points and their yuan estimate, a grid of up to three
 * redeemable rewards, a grid of service entries headed by a fix-tool entry with a count of pending
 * permission fixes, and one randomly chosen banner ad. Data is refreshed on every resume after the
 * first and whenever the page becomes visible. Network callbacks check the bound views for null,
 * because unbinding clears those fields. Tapping a reward leads to an explanation dialog, a WeChat
 * login, or a direct exchange. A successful exchange fetches the user again, and that updates the
 * cached points. The fields userInfo, selectedReward, adWorker and resumedOnce hold the state
 * these paths share.
 */
package com.obraren.callshow.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.adapter.MineBannerAdapter;
import com.obraren.callshow.adapter.RewardNewAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.ExchangeData;
import com.obraren.callshow.bean.RewardData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.AbanRewardDialog;
import com.obraren.callshow.dialog.MineNotifyDialog;
import com.obraren.callshow.dialog.RewardWaGeDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.RewardLoginListener;
import unnamed.NavigationBarUtils;
import unnamed.ActivityLauncher;
import unnamed.MainThreadHandler;
import unnamed.ExitHelper;
import unnamed.WebLinkOpener;
import unnamed.AnalyticsTracker;
import unnamed.RandomUtils;
import unnamed.AdConfigStore;
import unnamed.Optional;
import unnamed.NumberFormatUtils;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.BannerConfigStore;
import unnamed.SocialLoginHelper;
import unnamed.ToastHelper;
import unnamed.AdWorker;
import unnamed.Event;
import unnamed.PermissionUtils;

/**
 * 我的页面
 */
@SuppressLint("NonConstantResourceId")
public class MineFragmentNew extends BaseFragment {

    public static final String TAG = MineFragmentNew.class.getSimpleName();

    @BindView(R.id.tv_goldcoin)
    public TextView tvGold;
    @BindView(R.id.tv_exchange)
    public TextView tvExchange;

    @BindView(R.id.rv_mine_frg_service)
    public RecyclerView mRcyService;

    @BindView(R.id.rv_mine_frg_cash)
    public RecyclerView rvCash;
    @BindView(R.id.cl_frg_mine_cash)
    public ConstraintLayout llCashLayout;

    @BindView(R.id.rly_fix_guide)
    public View mFixGuide;

    /**
     * 广告容器
     */
    @BindView(R.id.fly_ad_container)
    public ViewGroup mAdContainer;


    public MineBannerAdapter bannerAdapter;
    public RewardNewAdapter rewardAdapter;

    /**
     * Last reward tapped in the cash grid. onActivityResult reads it to open the exchange dialog
     * for that reward's id and point cost.
     */
    public RewardData.RewardInfo selectedReward;

    /**
     * Stays false until the first onResume finishes. That first resume skips refreshMineData, and
     * setUserVisibleHint ignores visibility changes that arrive before it.
     */
    public boolean resumedOnce = false;

    /**
     * Snapshot of the application's user info. fetchUserInfo replaces it with server data. The
     * reward click checks points and login state against it, and the settings screen receives it
     * as an extra.
     */
    public UserData.UserInfo userInfo;

    /**
     * Request code that onActivityResult must match, together with RESULT_OK, before it opens the
     * exchange dialog.
     */
    public static final int REQUEST_CODE_REWARD = 1000;

    /**
     * Banner ad currently in use. loadBannerAd and the failure, close and finish callbacks all
     * pass through releaseAd, which destroys the worker and nulls this field, so at most one
     * worker is kept.
     */
    public AdWorker adWorker;

    public MineFragmentNew() {
        // Reads the application's cached user info at construction. The value may be null, and the
        // reward click handler checks for that before using it.
        userInfo = CallShowApplication.getCallShowApplication().getUserInfo();
    }

    /**
     * 待修复项数量
     */
    public static int countPendingFixes() {
        // 已修复的权限与未修复的权限
        Map<Integer, Boolean> permissionMaps = PermissionUtils.getPermissionMap(CallShowApplication.getContext());

        // 还未修复的项
        int toBeFix = 0;
        // Counts each permission whose map value is false. For example, the map {a→true, b→false,
        // c→false} gives 2.
        for (Integer key : permissionMaps.keySet()) {
            if (permissionMaps != null && !permissionMaps.get(key)) {
                ++toBeFix;
            }
        }
        // One more item is counted when the call-show permission is required but not granted. The
        // result therefore lies between 0 and the map size plus one.
        if (PermissionUtils.isCallShowPermissionRequired()) {
            if (!CallShowPermission.isGranted(CallShowApplication.getContext())) {
                ++toBeFix;
            }
        }
        return toBeFix;
    }

    /**
     * Fetches the reward list and keeps at most the first three entries with status 1, in server
     * order. For example, statuses [2,1,1,1,1] keep the 2nd, 3rd and 4th entries. The section is
     * hidden when the response has no data, the list is null or empty, or no entry has status 1.
     */
    private void loadRewardList() {
        RequestUtil.request("/callshow-account/api/redEnvelope/rewardList", RewardData.class, null, rsp -> {
            // The binding has already been cleared, so the cash views are null and nothing can be
            // drawn.
            if (llCashLayout == null) {
                return;
            }
            RewardData.Data data = rsp.map(RewardData::getData).orElse(null);
            if (data != null) {
                List<RewardData.RewardInfo> lists = data.getList();
                if (lists == null || lists.size() <= 0) {
                    llCashLayout.setVisibility(View.GONE);
                } else {
                    List<RewardData.RewardInfo> listC = new ArrayList<>();
                    for (RewardData.RewardInfo info : lists) {
                        // Collecting stops as soon as three entries are held, so later entries are
                        // never examined.
                        if (listC.size() < 3) {
                            if (info.getStatus() == 1) {
                                listC.add(info);
                            }
                        } else {
                            break;
                        }
                    }
                    if (listC.size() > 0) {
                        // Even with entries to show, the section stays hidden while the
                        // application's store-check-hide flag is set.
                        llCashLayout.setVisibility(CallShowApplication.getCallShowApplication().isStoreCheckHide() ? View.GONE : View.VISIBLE);
                        rewardAdapter.b(listC);
                    } else {
                        llCashLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                llCashLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 刷新金币
     */
    private void refreshGoldAndExchange() {
        // Does nothing when the application holds no user info. Otherwise it reloads rewards and
        // redraws the points from AdConfigStore's cached value rather than from the server.
        Optional.ofNullable(CallShowApplication.getCallShowApplication().getUserInfo())
                .ifPresent(userInfo -> {
                    loadRewardList();
                    tvGold.setText(String.valueOf(AdConfigStore.getPoint()));
                    // The yuan estimate is points divided by 10000, formatted to two decimals. For
                    // example, 12345 points gives 1.2345 before formatting, shown after "≈" and
                    // followed by 元.
                    tvExchange.setText("≈" + NumberFormatUtils.format(AdConfigStore.getPoint() / 10000.0, 2) + "元");
                    // The gold labels become INVISIBLE when the user info's store-check-hide flag
                    // is set.
                    setGoldVisible(userInfo.isStoreCheckHide());
                });
    }

    private void fetchUserInfo() {
        // Fetches the user from the server, replaces the userInfo field, and stores the total and
        // today's points in AdConfigStore. Later refreshes read the store, so this keeps them in
        // line with the server. The reward list is reloaded as well.
        RequestUtil.request("/callshow-account/api/user/userInfo", UserData.class, null, rsp -> {
            UserData.UserInfo userInfo = rsp.map(UserData::getData).orElse(null);
            if (userInfo != null) {
                loadRewardList();
                this.userInfo = userInfo;
                int point = userInfo.getPoint();
                AdConfigStore.setPoint(userInfo.getPoint());
                AdConfigStore.setTodayPoint(userInfo.getTodayPoint());
                // The binding nulls the views on unbind; the cached points are kept for the next
                // refresh.
                if (tvGold == null) {
                    return;
                }
                tvGold.setText(String.valueOf(point));
                // The estimate uses the same divide-by-10000, two-decimal rule as
                // refreshGoldAndExchange.
                tvExchange.setText("≈" + NumberFormatUtils.format(this.userInfo.getPoint() / 10000.0, 2) + "元");
            }
        });
    }

    /**
     * Rebuilds the service entries and the banner ad on each call. When
     * ActivityLauncher.needRefreshUserInfo is set, the flag is cleared and the user is fetched
     * from the server. Otherwise rewards are reloaded and the cached points are drawn after 200 ms
     * on the main thread.
     */
    private void refreshMineData() {
        loadServiceBanners();
        loadBannerAd();
        if (ActivityLauncher.needRefreshUserInfo) {
            // The flag is cleared before the request, so a later refresh uses the cached path
            // unless something sets the flag again.
            ActivityLauncher.needRefreshUserInfo = false;
            fetchUserInfo();
        } else {
            loadRewardList();
            MainThreadHandler.postDelayed(() -> {
                // The views are null-checked inside the delayed task because the binding may have
                // been cleared during the 200 ms wait.
                Optional.ofNullable(tvGold)
                        .ifPresent(tvGold -> {
                            tvGold.setText(String.valueOf(AdConfigStore.getPoint()));
                        });
                Optional.ofNullable(tvExchange)
                        .ifPresent(tvExchange -> {
                            tvExchange.setText("≈" + NumberFormatUtils.format(AdConfigStore.getPoint() / 10000.0, 2) + "元");
                        });
            }, 200);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Bound both to the close button and to the guide row. Hiding stores the current time in
     * CallShowSettings, and onResume chooses visibility from shouldShowFixGuide and the permission
     * state.
     */
    @OnClick({R.id.fix_guide_close, R.id.rly_fix_guide})
    public void onFixGuideClick(View v) {
        mFixGuide.setVisibility(View.GONE);
        //设置隐藏记录
        CallShowSettings.setFixGuideHideTime(System.currentTimeMillis());
    }

    /**
     * A tap on the guide row runs this handler and onFixGuideClick from one listener, so it opens
     * the fix tool and also hides the guide.
     */
    @OnClick(R.id.rly_fix_guide)
    public void onFixToolsClick(View v) {
        ActivityLauncher.launchFixTool(getActivity());
        AnalyticsTracker.trackClick("我的", "修复工具", "");
    }

    @OnClick(R.id.tv_earn_coin)
    public void onMineExchangeClick(View v) {
        ActivityLauncher.launch(107, getActivity());
        AnalyticsTracker.trackClick("我的", "赚更多现金", "");
    }


    /**
     * Sets up both grids: rewards in three fixed columns and services in three staggered columns,
     * each with a click handler and a spacing decoration. Both adapters start empty and are filled
     * later by loadRewardList and loadServiceBanners.
     */
    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvCash.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid moves with the enclosing scroll instead of scrolling
        // by itself.
        rvCash.setNestedScrollingEnabled(false);
        rvCash.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 布局生成后，调用该方法为子View设置偏移

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Columns 0 and 1 get an 8 dp gap on the right and column 2 gets none, so cells
                // are separated without extra space at the right edge.
                int postion = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                int dividerWidth = NavigationBarUtils.dp2px(getContext(), 8);
                if (postion != 2) {
                    outRect.set(0, 0, dividerWidth, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        rewardAdapter = new RewardNewAdapter(null);
        rvCash.setAdapter(rewardAdapter);
        // Handles a reward tap. It marks only the tapped entry as selected, remembers it, redraws
        // the grid, and then chooses the next step, provided both user info and the item are
        // present.
        rewardAdapter.a(new BaseQuickAdapter.j() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                RewardData.RewardInfo item = (RewardData.RewardInfo) adapter.getItem(position);
                // Each entry's selection flag is reset so exactly the tapped position is selected.
                // Null entries are skipped.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    RewardData.RewardInfo info = (RewardData.RewardInfo) adapter.getItem(i);
                    if (info != null) {
                        info.setSelected(i == position);
                    }
                }
                selectedReward = item;
                adapter.notifyDataSetChanged();

                if (userInfo != null && item != null) {
                    //新人红包
                    if (item.getForNewUser() == 2 && item.getSignStatus() != 1) {
                        AbanRewardDialog.newInstance(getActivity(), 1).show(getChildFragmentManager(), "aban_reward");
                        AnalyticsTracker.trackBuyProductDialog("我的", 11);
                    } else if (userInfo.getPoint() < item.getPoint()) {
                        AbanRewardDialog.newInstance(getActivity(), 0).show(getChildFragmentManager(), "aban_reward");
                        AnalyticsTracker.trackBuyProductDialog("我的", 6);
                    } else {
                        // WeChat must be installed before either login or exchange can happen. The
                        // analytics call below still runs in every branch.
                        if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                            ToastHelper.show("未安装微信");
                        } else if (!userInfo.isLogin()) {
                            // A logged-out user logs in through WeChat first. RewardLoginListener
                            // receives this fragment and the tapped item.
                            SocialLoginHelper.login(SHARE_MEDIA.WEIXIN, getActivity(), new RewardLoginListener(MineFragmentNew.this, item));
                        } else {
                            exchangeReward(item);
                        }
                        AnalyticsTracker.trackBuyProductDialog("我的", 7);
                    }
                }
                AnalyticsTracker.trackClick("我的", "微信红包-" + item.getAmount() + "元", null);
            }
        });
        // Service entries are laid out as three vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL);
        mRcyService.setLayoutManager(staggeredGridLayoutManager);
        mRcyService.setNestedScrollingEnabled(false);
        // Starts empty; loadServiceBanners supplies a fresh list on every refreshMineData.
        bannerAdapter = MineBannerAdapter.create((List<BannerData.BannerInfo>) null);
        mRcyService.setAdapter(bannerAdapter);
        bannerAdapter.a(new BaseQuickAdapter.j() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                BannerData.BannerInfo item = (BannerData.BannerInfo) adapter.getItem(position);
                // Types 1000 to 1003 open the fix tool, FAQ, feedback and settings. Any other type
                // is launched from the banner's redirect string and logged under its title.
                int type = item.getRedirectType();
                switch (type) {
                    case 1000:
                        ActivityLauncher.launchFixTool(getActivity());
                        AnalyticsTracker.trackClick("我的", "修复工具", "");
                        break;
                    case 1001:
                        ActivityLauncher.launchFaq(getActivity());
                        AnalyticsTracker.trackClick("我的", "常见问题", "");
                        break;
                    case 1002:
                        ActivityLauncher.launchFeedback(getActivity());
                        AnalyticsTracker.trackClick("我的", "反馈", "");
                        break;
                    case 1003:
                        ActivityLauncher.launchSetting(getActivity());
                        AnalyticsTracker.trackClick("我的", "设置", "");
                        break;
                    default:
                        ActivityLauncher.launch(getActivity(), item.getRedirectDtoString(), null);

                        AnalyticsTracker.trackClick("我的", item.getTitle(), "");
                        break;
                }
            }
        });
        mRcyService.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Items in span 0 get an 8 dp bottom offset. Items in the other spans get zero on
                // every side.
                int postion = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (postion != 0) {
                    outRect.set(NavigationBarUtils.dp2px(getContext(), 0), 0, 0, NavigationBarUtils.dp2px(getContext(), 0));
                } else {
                    outRect.set(0, 0, 0, NavigationBarUtils.dp2px(getContext(), 8));
                }
            }
        });
    }

    /**
     * 释放广告
     */
    private void releaseAd() {
        // Both steps are null-checked, so repeated calls do nothing further. The container stays
        // hidden until the next onAdLoaded.
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Picks one banner at random from the config list under key "15" and uses its redirect id as
     * the ad position. Nothing happens when that list is missing or empty or the id is empty, and
     * any current ad stays in place.
     */
    private void loadBannerAd() {
        Map<String, List<BannerData.BannerInfo>> bannerInfoMaps = BannerConfigStore.getInstance().getBannerMap();
        List<BannerData.BannerInfo> lists = bannerInfoMaps.get("15");
        if (lists != null && lists.size() > 0) {
            //随机
            int num = RandomUtils.nextInt(lists.size());
            BannerData.BannerInfo bannerInfo = lists.get(num);
            String positionId = bannerInfo.getRedirectDto().getRedirectId();
            if (TextUtils.isEmpty(positionId)) {
                return;
            }
            //释放广告
            releaseAd();
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(mAdContainer);

            // A detached fragment stops here after the release, so no ad remains.
            if (getActivity() == null) {
                return;
            }
            adWorker = new AdWorker(getActivity(), new SceneAdRequest(positionId), adWorkerParams, new IAdListener() {

                @Override
                public void onVideoFinish() {
                    releaseAd();
                }

                @Override
                public void onAdLoaded() {
                    // A close or failure callback may already have released the worker. In that
                    // case nothing is shown, but the load is still tracked.
                    if (adWorker != null) {
                        if (mAdContainer != null) {
                            mAdContainer.removeAllViews();
                            mAdContainer.setVisibility(View.VISIBLE);
                        }
                        adWorker.show(getActivity());
                    }
                    // Analytics for load, show and click all carry the chosen banner's title and
                    // position id.
                    AnalyticsTracker.trackSceneAd(14, bannerInfo.getTitle(), "", positionId, 1);
                }

                @Override
                public void onAdFailed(String s) {
                    releaseAd();
                }

                @Override
                public void onAdClosed() {
                    releaseAd();
                }

                @Override
                public void onAdClicked() {
                    AnalyticsTracker.trackExposureClick(bannerInfo.getTitle(), 2, 0, positionId, 14, "");
                }

                @Override
                public void onAdShowed() {
                    AnalyticsTracker.trackExposure(bannerInfo.getTitle(), 2, 0, positionId, 14, "");
                }

                @Override
                public void onRewardFinish() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onStimulateSuccess() {
                }

                @Override
                public void onAdShowFailed() {
                    releaseAd();
                }


            });
            if (adWorker != null) {
                adWorker.load();
            }
        }
    }

    /**
     * The fix-tool entry always comes first and is labelled with the pending count. For example, 2
     * gives "2项待修复", while 0 leaves no label. Configured entries under key "13" follow it.
     */
    private void loadServiceBanners() {
        List<BannerData.BannerInfo> list = new ArrayList<>();
        BannerData.BannerInfo toolBanner = new BannerData.BannerInfo();
        toolBanner.setRedirectType(1000);
        toolBanner.setTitle("修复工具");
        int toBeFix = countPendingFixes();
        if (toBeFix > 0) {
            final String title = String.format("%d项待修复", toBeFix);
            toolBanner.setLabelText(title);
        } else {
            toolBanner.setLabelText(null);
        }
        list.add(toolBanner);
        List<BannerData.BannerInfo> mList = BannerConfigStore.getInstance().getBannerList("13");
        if (mList != null && !mList.isEmpty()) {
            list.addAll(mList);
        }
        // The whole list is handed to the adapter each time, so entries are rebuilt on every
        // refresh instead of being appended.
        bannerAdapter.b(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with REQUEST_CODE_REWARD, and a remembered reward, opens
        // RewardWaGeDialog with that reward's id and point cost.
        if (requestCode == REQUEST_CODE_REWARD && resultCode == Activity.RESULT_OK) {
            if (selectedReward != null) {
                RewardWaGeDialog.newInstance(getActivity(), selectedReward.getId(), selectedReward.getPoint(), new RewardWaGeDialog.RewardWaGeDialogCallback() {
                    @Override
                    public void onSuccess() {
                        // Success has an effect only for rewards with forNewUser 1.
                        // rewardAdapter.m(0) is called, the new-user flag is cleared, points are
                        // redrawn, and event 35 is posted on EventBus.
                        if (selectedReward.getForNewUser() == 1) {
                            rewardAdapter.m(0);
                            AdConfigStore.setNewUserReward(false);
                            refreshGoldAndExchange();
                            EventBus.getDefault().post(new Event(35));
                            AnalyticsTracker.trackEvent("CSExchangeLowSus", null);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }).show(getChildFragmentManager(), "reward");
                AnalyticsTracker.trackBuyProductDialog("我的", 7);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here destroys the ad worker together with the fragment.
        releaseAd();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets resumedOnce. Each later resume reloads the page data.
        if (resumedOnce) {
            refreshMineData();
        }
        resumedOnce = true;
        if (mFixGuide != null) {
            // The fix guide is hidden when all permissions are granted or settings say not to show
            // it.
            mFixGuide.setVisibility(PermissionUtils.isAllGranted() || !CallShowSettings.shouldShowFixGuide() ? View.GONE : View.VISIBLE);
        }
        if (!CallShowApplication.getCallShowApplication().ismCanShowStart()) {
            CallShowApplication.getCallShowApplication().setmCanShowStart(true);
        }
    }

    @OnClick(R.id.btn_setting)
    public void onSettingClick(View v) {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        // The extra carries the fragment's current snapshot, which fetchUserInfo may have replaced
        // since construction.
        intent.putExtra("userInfo", userInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        AnalyticsTracker.trackClick("我的", "设置", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only after the first resume, so a visibility hint that arrives before onResume does
        // nothing.
        if (isVisibleToUser && resumedOnce) {
            AnalyticsTracker.trackAppViewScreen("我的", "");
            refreshGoldAndExchange();
            refreshMineData();
            // The notify dialog appears once, while the stored isFirstShowNotifyDialog flag is
            // still true and WebLinkOpener is disabled. Every other showing goes to
            // ExitHelper.show.
            if (WebLinkOpener.isEnabled() || !CallShowSettings.getBoolean("isFirstShowNotifyDialog", true)) {
                ExitHelper.show("1160", 101, requireActivity());
            } else {
                new MineNotifyDialog(getActivity()).show();
                // The flag is stored as false straight away, so the dialog is not offered again.
                CallShowSettings.putBoolean("isFirstShowNotifyDialog", false);
                AnalyticsTracker.trackBuyProductDialog("我的", 14);
            }
        }
    }

    /**
     * 显示提现说明
     */
    @OnClick(R.id.iv_mine_frg_cashing_header)
    public void showCashingRule(View v) {
        AbanRewardDialog.newInstance(getActivity(), 2).show(getChildFragmentManager(), "aban_reward");
        AnalyticsTracker.trackClick("我的", "提现规则", "");
    }

    /**
     * 跳转到兑换记录页面
     */
    @OnClick(R.id.tv_mine_frg_cashing_rule)
    public void toCashingRecordPage(View v) {
        // The record page URL is built on RequestUtil's base URL. The JSON is passed to the same
        // ActivityLauncher.launch overload that the service grid uses for configured banners.
        String url = RequestUtil.getBaseUrl() + "/frontend_effects_service/common?appid=1&funid=101&service=callshow_service";
        final String cashingRecordJson = "{\"redirectType\":1," +
                "\"htmlTitle\":\"兑换记录\"," +
                "\"packageName\":\"\"," +
                "\"redirectUrl\":[\"" + url + "\"]}";
        ActivityLauncher.launch(getContext(), cashingRecordJson, null);
    }

    /**
     * 设置金币显隐
     *
     * @param hide 为 true 时隐藏金币
     */
    private void setGoldVisible(boolean hide) {
        // INVISIBLE keeps the layout space of both labels, so the rest of the header does not
        // shift. Nothing changes when tv_mine_gold_text is not found.
        final int visibility = hide ? View.INVISIBLE : View.VISIBLE;
        if (findViewById(R.id.tv_mine_gold_text) != null) {
            if (findViewById(R.id.tv_mine_gold_text) != null) {
                findViewById(R.id.tv_mine_gold_text).setVisibility(visibility);
                findViewById(R.id.tv_mine_gold).setVisibility(visibility);
            }
        }
    }


    /**
     * 兑换红包
     *
     * @param selectedReward 红包信息
     */
    public void exchangeReward(final RewardData.RewardInfo selectedReward) {
        // 发送请求，请求参数为红包 id
        RequestUtil.request("/callshow-account/api/redEnvelope/exchange", ExchangeData.class,
                params -> params.put("rewardDetailId", selectedReward.getId()), response -> {
            // When the response has no data part, nothing happens: no dialog opens and nothing is
            // refreshed.
            ExchangeData.Data data = response
                    .map(ExchangeData::getData)
                    .orElse(null);
            if (data != null) {
                // Dialog type 3 follows a successful exchange, while the fragment is still
                // attached. The user info is then fetched again so points and the reward list
                // update.
                if (isAdded()) {
                    AbanRewardDialog.newInstance(getActivity(), 3).show(getChildFragmentManager(), "aban_reward");
                }
                // The user is fetched again even when the dialog was skipped, so the cached points
                // stay current after a successful exchange.
                fetchUserInfo();
            }
        });
    }
}
