/*
 * Shows one category's ring list page by page and lets the user preview, favourite, open a web
 * page for, or set a ring as ringtone. The category id from the arguments goes into loadRingList
 * with the current page and size, and showRingList puts the rows into the adapter; pull-to-refresh
 * resets page to 1 and load-more bumps it. Tapping the set button stores selectedRing and
 * selectedPosition, then setRing may show an ad before the permission check and the bottom dialog.
 * The dialog either applies the ring as the default ringtone or caches it and opens a contact
 * picker whose result sets per-contact ringtones. Downloaded files are remembered in
 * CallShowSettings under the ring id, and that store is what isRingCached, applyRing and
 * onActivityResult share.
 */
package com.obraren.callshow.ring.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.dialog.BaseDialog;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.ring.adapter.RingListAdapter;
import com.obraren.callshow.ring.bean.ChooseRingResult;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.ring.dialog.SetRingBottomDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.EmptyView;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdEventListener;
import unnamed.ActivityLauncher;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.CrbtUrlBuilder;
import unnamed.PermissionFixManager;
import unnamed.Event;
import unnamed.AppVersionHelper;
import unnamed.PathUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionSetter;
import unnamed.ToastHelper;

public class RingChildListFragment extends BaseFragment implements BaseQuickAdapter.h, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.srl_ring_list)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_ring_list)
    public RecyclerView rvRingList;
    @BindView(R.id.empty_view)
    public EmptyView mEmptyView;

    /**
     * Request code checked in onActivityResult: on return the ringtone permission is checked again
     * and, if still missing, the user is asked whether it was granted.
     */
    public static final int REQUEST_PERMISSION_SETTINGS = 1001;

    public RingListAdapter adapter;
    /**
     * One-based page sent with each request; showRingList treats page 1 as a fresh list and any
     * other value as an appended page.
     */
    public int page = 1;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken to mean there is
     * nothing more to load.
     */
    public int pageSize = 20;
    /**
     * Becomes true after the first non-empty page arrives, so lazyLoad fetches only until some
     * rows have been shown.
     */
    public boolean hasLoadedRings = false;
    /**
     * Adapter position of the ring chosen with the set button, used later by onRingSetSuccess to
     * refresh that row.
     */
    public int selectedPosition;
    /**
     * The ring chosen with the set button; the ad callbacks, the bottom dialog, applyRing and the
     * contact-picker result all read it, so it must be set before setRing runs.
     */
    public RingList.DataBean.ListBean selectedRing;

    public boolean isPrepared;
    /**
     * Created on the first ad-gated set and reused after that; its callbacks read selectedRing
     * when they fire, not the ring passed to setRing, so they act on the latest choice.
     */
    public AdWorker adWorker;


    /**
     * Both values go into the argument bundle; initView reads "ringTitle" and loadRingList reads
     * "ringClassifyId", each defaulting to an empty string when absent.
     */
    public static RingChildListFragment newInstance(String ringTitle, String ringClassifyId) {
        Bundle args = new Bundle();
        args.putString("ringTitle", ringTitle);
        args.putString("ringClassifyId", ringClassifyId);
        RingChildListFragment fragment = new RingChildListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ringsdk_fragment_ring_child_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onSunbscribe receives events only while
        // registered.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // Without an activity or arguments the adapter is never built, and later code that reaches
        // adapter directly, such as onSunbscribe, depends on it existing.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        mRefreshLayout.a((OnRefreshListener) this);
        mRefreshLayout.a((OnLoadMoreListener) this);
        CallShowRefreshHeader callShowRefreshHeader = new CallShowRefreshHeader(getActivity());
        mRefreshLayout.a(callShowRefreshHeader);
        mRefreshLayout.a(new CallShowRefreshFooter(getActivity()));
        mRefreshLayout.t(true);
        mRefreshLayout.i(true);

        String ringTitle = getArguments().getString("ringTitle", "");
        // The adapter starts with an empty list; rows arrive only through showRingList.
        adapter = new RingListAdapter(ringTitle, new ArrayList<>());
        adapter.a(this);
        rvRingList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter.b(rvRingList);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (!hasLoadedRings) {
            loadRingList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Pull to refresh: reload from the first page
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadRingList();
        if (adapter != null) {
            // Runs after the page-1 request has been issued, so ad workers held by the adapter are
            // released as the list is reloaded.
            adapter.destroyAdWorkers();
        }
    }

    // Load the next page
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request, so the request asks for the next page, for
        // example page 3 after pages 1 and 2 were shown.
        page += 1;
        loadRingList();
    }

    private void loadRingList() {
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        // Read on every call, so refresh and load-more always ask for the same category.
        String ringClassifyId = getArguments().getString("ringClassifyId", "");
        RequestUtil.requestPost("/callshow-account/api/ring/ring_list", RingList.class, request -> {
            request.put("classifyId", ringClassifyId);
            request.put("page", page);
            request.put("size", pageSize);
        }, response -> {
            // A missing body, a missing list or an empty list all go down the else branch, which
            // only calls the refresh layout and leaves the adapter's rows as they are.
            RingList.DataBean dataBean = response.map(RingList::getData).orElse(null);
            if (dataBean != null && dataBean.getList() != null && dataBean.getList().size() > 0) {
                showRingList(dataBean.getList());
                hasLoadedRings = true;
            } else if (mRefreshLayout != null) {
                mRefreshLayout.c();
                mRefreshLayout.f();
            }
            // The tip depends on the reply itself: a failed or empty reply gives the network-error
            // tip plus a toast, and any other reply, including one with no rows, gives the no-data
            // tip.
            if (response.mapToBoolean(BaseModel::isFailure).orElse(false) || response.isEmpty()) {
                mEmptyView.setEmptyTips("网络出错，请下拉重新刷新");
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络出错，请重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                mEmptyView.setEmptyTips("暂无数据，请下拉重新刷新");
            }

            if (getActivity() != null && adapter != null) {
                // The empty view is shown from the adapter's current contents, not from this
                // reply, so a failed load-more leaves earlier rows visible and keeps the empty
                // view hidden.
                if (adapter.r() == null || adapter.r().isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showRingList(List<RingList.DataBean.ListBean> list) {
        if (getActivity() == null || adapter == null) {
            return;
        }
        // Page 1 goes to one adapter overload and later pages to the Collection overload; the
        // refresh layout gets c() for a first page and f() for later ones, matching the calls made
        // when a reply has no rows.
        if (page == 1) {
            adapter.b(list);
            mRefreshLayout.c();
        } else {
            adapter.b((Collection) list);
            mRefreshLayout.f();
        }

        // A footer view is inflated from the empty-ring layout each time a page is shown.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ringsdk_layout_empty_ring, null);
        adapter.l(footerView);

        // A full page means more may follow: 20 rows gives true, 13 rows gives false, and the
        // result is passed to the refresh layout.
        boolean hasMoreData = list.size() >= pageSize;
        mRefreshLayout.o(hasMoreData);
    }

    private void setRing(RingList.DataBean.ListBean ring) {
        if (getActivity() == null || ring == null) {
            return;
        }
        // Posted before any ad or permission step, whichever branch follows.
        EventBus.getDefault().post(new Event(30));

        // 如果开关打开，且未展示过激励视频
        if (CallShowSettings.getBoolean("ringSetAdSwitch", false)
                && !CallShowApplication.getCallShowApplication().isRingVideoAdShown(ring.getId())) {

            if (adWorker == null) {
                AdWorkerParams params = new AdWorkerParams();
                //设置广告容器
                params.setBannerContainer(null);
                SceneAdRequest adRequest = new SceneAdRequest("686");
                adWorker = new AdWorker(getActivity(), adRequest, params, new AdEventListener() {
                    @Override
                    public void onAdShowed() {
                        // Once the ad is showing, the download of the selected ring starts and the
                        // ring id is recorded, so the next set of the same ring skips the ad path.
                        ToastHelper.showLongToast("铃声设置中\n倒计时结束前请勿退出");
                        downloadRing(selectedRing.getAudiourl(), selectedRing.getId(), selectedRing.getTitle());
                        CallShowApplication.getCallShowApplication().setShowRingVideoAd(selectedRing.getId());
                        AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "展示激励视频", 11);
                        AnalyticsTracker.trackExposure("彩铃列表设铃声广告", 2, 5, "686", 33, "");
                        AnalyticsTracker.trackSceneAd(41, "彩铃列表设铃声广告", "", "686", 1);
                    }

                    @Override
                    public void onAdFailed(String message) {
                        // A failed ad still continues the flow: with the ringtone permission
                        // missing the permission dialog is shown, otherwise the bottom dialog.
                        if (!PermissionChecker.hasRingtonePermission(getActivity())) {
                            PermissionStrongDialog.show(RingChildListFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                            AnalyticsTracker.trackModuleEvent("来电秀铃声模块",
                                    "展示前往修改手机铃声权限引导弹窗", 13);
                        } else {
                            showSetRingBottomDialog();
                        }
                        AnalyticsTracker.trackSceneAd(41, "彩铃列表设铃声广告", "", "686", 0);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Loading and showing are chained: loadDefault below starts the load, and
                        // the ad is shown only from this callback.
                        adWorker.showAd(getActivity());
                    }

                    @Override
                    public void onAdClicked() {
                        AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击激励视频", 12);
                        AnalyticsTracker.trackExposureClick("彩铃列表设铃声广告", 2, 5, "686", 33, "");
                    }

                    @Override
                    public void onAdClosed() {
                        // After the ad closes the flow continues just as in onAdFailed, with the
                        // permission check deciding between the permission dialog and the bottom
                        // dialog.
                        if (!PermissionChecker.hasRingtonePermission(getActivity())) {
                            PermissionStrongDialog.show(RingChildListFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                            AnalyticsTracker.trackModuleEvent("来电秀铃声模块",
                                    "展示前往修改手机铃声权限引导弹窗", 13);
                        } else {
                            showSetRingBottomDialog();
                        }
                    }
                });
            }
            // Runs on every ad-gated set, including when the worker already exists.
            adWorker.loadDefault();
        } else {
            // 判断是否有权限
            if (!PermissionChecker.hasRingtonePermission(getActivity())) {
                PermissionStrongDialog.show(this, 6);
                AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                AnalyticsTracker.trackModuleEvent("来电秀铃声模块",
                        "展示前往修改手机铃声权限引导弹窗", 13);
            } else {
                showSetRingBottomDialog();
            }
        }
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || view == null) {
            return;
        }
        if (view.getId() == R.id.cl_ring_item) {
            RingList.DataBean.ListBean ring = this.adapter.getItem(position);
            // Rows without an audio URL are not played, though the tap is still tracked.
            if (ring != null && !TextUtils.isEmpty(ring.getAudiourl())) {
                this.adapter.togglePlayPosition(position);
                // The event carries the play position after the toggle, along with the title and
                // URL of the tapped ring.
                ChooseRingResult result = new ChooseRingResult(this.adapter.getPlayPosition(), ring.getTitle(), ring.getAudiourl());
                EventBus.getDefault().post(new Event(31, result));
            }
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击铃声", 3);
        } else if (view.getId() == R.id.tv_set_crbt) {
            RingList.DataBean.ListBean ring = this.adapter.getItem(position);
            // A ring is chosen only when URL, title and id are all non-empty, because the download
            // file name, the cache key and the analytics all use them.
            if (ring != null && !TextUtils.isEmpty(ring.getAudiourl()) && !TextUtils.isEmpty(ring.getTitle())
                    && !TextUtils.isEmpty(ring.getId())) {
                selectedPosition = position;
                selectedRing = ring;
                // Passing -1 moves playback off every row before the set flow starts.
                this.adapter.togglePlayPosition(-1);
                setRing(ring);
            }
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击设铃声按钮", 4);
            AnalyticsTracker.trackClick("铃声列表", "设铃声按钮", "");
        } else if (view.getId() == R.id.tv_crbt) {
            RingList.DataBean.ListBean ring = this.adapter.getItem(position);
            if (ring != null) {
                ActivityLauncher.openWebPage(getActivity(), CrbtUrlBuilder.build(ring.getId()));
            }
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击彩铃按钮", 6);
            AnalyticsTracker.trackClick("铃声列表", "彩铃按钮", "");
        } else if (view.getId() == R.id.tv_collect) {
            RingList.DataBean.ListBean ring = this.adapter.getItem(position);
            if (ring != null) {
                // Toggles the stored favourite state and redraws just that row so its marker
                // updates.
                if (CollectedRingDao.isCollected(ring.getId())) {
                    CollectedRingDao.removeRing(ring);
                    this.adapter.notifyItemChanged(position);
                } else {
                    CollectedRingDao.addRing(ring);
                    this.adapter.notifyItemChanged(position);
                }
            }
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击收藏按钮", 5);
            AnalyticsTracker.trackClick("铃声列表", "收藏按钮", "");
        }

    }

    private void showSetRingBottomDialog() {
        // Returns silently when no ring was chosen, so the dialog never opens without a target.
        if (getActivity() == null || selectedRing == null) {
            return;
        }

        BaseDialog dialog = new SetRingBottomDialog(getActivity());
        dialog.setConfirmListener(v -> {
            // Confirm applies the ring as the default ringtone; the call downloads it first when
            // it is not cached.
            applyRing(selectedRing.getAudiourl(), selectedRing.getId(), selectedRing.getTitle(), true);
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击默认来电铃声按钮", 15);
            AnalyticsTracker.trackDialogClick("铃声列表", 39, "默认来电铃声");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setCancelListener((View.OnClickListener) v -> {
            // Cancel only makes sure the file is cached, then opens the contact picker with
            // request code 64, which onActivityResult checks; the picker result is dropped if the
            // download has not finished by then.
            applyRing(selectedRing.getAudiourl(), selectedRing.getId(), selectedRing.getTitle(), false);
            ContactSelectActivity.startForResultFromFragment(RingChildListFragment.this, true, 64);
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击特定联系人按钮", 16);
            AnalyticsTracker.trackDialogClick("铃声列表", 39, "特定联系人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.showSafely();
        AnalyticsTracker.trackBuyProductDialog("铃声列表", 39);
        AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "展示设置来电铃声弹窗", 14);
    }

    private void applyRing(String audioUrl, String ringId, String title, boolean isRingTone) {
        if (getActivity() == null) {
            return;
        }
        // With a cached file the contact path (isRingTone false) has nothing left to do, and the
        // default path sets the ringtone straight from the stored path.
        if (isRingCached(ringId)) {
            if (!isRingTone) {
                return;
            }
            String ringPath = CallShowSettings.getString(ringId);
            boolean isSuccess = CallShowPermission.setDefaultRingtone(getActivity(), ringPath);
            if (isSuccess) {
                onRingSetSuccess(selectedPosition, selectedRing, true);
            } else {
                ToastHelper.showToast("设置失败，请重试");
                AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), false);
            }
        } else {
            Activity activity = getActivity();
            // The file name joins the app version name and the last part of the title, so a title
            // "a/Rain" becomes "<versionName>-Rain.aac" in the ring directory.
            RequestUtil.downloadToPath(audioUrl, PathUtil.getRingDir() + File.separator
                    + AppVersionHelper.getVersionName(activity, activity.getPackageName())
                    + "-" + new File(title).getName() + ".aac", file -> activity.runOnUiThread(() -> {
                if (file != null && file.isFile() && file.exists()) {
                    // The path is saved before the isRingTone check, so the contact path still
                    // gets a cached file for the picker result.
                    CallShowSettings.saveString(ringId, file.getAbsolutePath());
                    // The callback uses the activity captured before the download, and the later
                    // getActivity() check stops the ringtone call once the fragment has lost its
                    // activity.
                    if (!isRingTone || getActivity() == null) {
                        return;
                    }
                    boolean isSuccess = CallShowPermission.setDefaultRingtone(getActivity(), file.getAbsolutePath());
                    if (isSuccess) {
                        onRingSetSuccess(selectedPosition, selectedRing, true);
                    } else {
                        ToastHelper.showToast("设置失败，请重试");
                        AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), false);
                    }
                } else {
                    ToastHelper.showToast("设置失败，请重试");
                    AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), false);
                }
            }));
        }
    }

    /**
     * Used only by the ad callback, so the file may already be cached when the user picks an
     * option in the bottom dialog.
     */
    private void downloadRing(String audioUrl, String ringId, String title) {
        if (getActivity() == null) {
            return;
        }
        if (!isRingCached(ringId)) {
            Activity activity = getActivity();
            RequestUtil.downloadToPath(audioUrl, PathUtil.getRingDir() + File.separator
                    + new File(ringId).getName() + ".aac", file -> activity.runOnUiThread(() -> {
                if (file != null && file.isFile() && file.exists()) {
                    CallShowSettings.saveString(ringId, file.getAbsolutePath());
                }
            }));
        }
    }

    /**
     * True only when the id is non-empty, a path is saved under it, and that path is an existing
     * regular file; a saved path whose file was deleted counts as not cached.
     */
    private boolean isRingCached(String ringId) {
        if (!TextUtils.isEmpty(ringId)) {
            String ringPathCached = CallShowSettings.getString(ringId);
            if (!TextUtils.isEmpty(ringPathCached)) {
                File ringFile = new File(ringPathCached);
                if (ringFile.isFile() && ringFile.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(Event w) {
        switch (w.getWhat()) {
            case 29:
                // Code 29 clears the playing position in the adapter; other codes are ignored.
                adapter.togglePlayPosition(-1);
                break;
            default:
                break;
        }
    }

    private void showPermissionDialog(int permission) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Asks the user whether the permission is on and stores the answer through
        // PermissionSetter instead of checking it again.
        builder.setMessage("是否已开启【" + PermissionFixManager.getPermissionName(permission) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(permission, true);
            dialog.dismiss();
            // "Already enabled" continues to the bottom dialog; "not enabled" ends the set attempt
            // with a failure toast.
            showSetRingBottomDialog();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(permission, false);
            dialog.dismiss();
            ToastHelper.showToast("设置失败，请重试");
            AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), false);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }

    private void onRingSetSuccess(int position, RingList.DataBean.ListBean ring, boolean isRingSet) {
        // The stored position is checked against the current item count, because a refresh may
        // have shrunk the list since the ring was chosen.
        if (ring == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        SuccessfulSetupDialog.showWithType(getActivity(), 5);
        AnalyticsTracker.trackBuyProductDialog("铃声列表", 37);
        AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), true);
        // Only the default-ringtone path passes true; the contact path shows the success dialog
        // but does not save the set ring id and name or refresh the row.
        if (isRingSet) {
            CallShowSettings.saveString("setRingCrbtId", ring.getId());
            CallShowSettings.saveString("currentRingName", ring.getTitle());
            adapter.refreshSetCrbtItem(position);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            if (PermissionChecker.hasRingtonePermission(getActivity())) {
                showSetRingBottomDialog();
            } else {
                // Shown only when the permission is still missing after the settings screen.
                showPermissionDialog(31);
            }
        }else if (requestCode == 64
                && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ContactInfo> selectContactList = data.getParcelableArrayListExtra("contacts");
            // The file must already be cached. If the download has not finished, a failure message
            // is shown and the result is dropped.
            if (selectedRing == null || TextUtils.isEmpty(selectedRing.getId())
                    || !isRingCached(selectedRing.getId())) {
                ToastHelper.showToast("设置失败，请重试");
                return;
            }
            // An empty or missing selection ends silently, with no toast.
            if (selectContactList == null || selectContactList.isEmpty()) {
                return;
            }
            String ringPathCached = CallShowSettings.getString(selectedRing.getId());
            boolean isSuccess = false;
            // isSuccess is overwritten on each pass, so the reported outcome is that of the last
            // contact with a non-empty id, and contacts with null or empty ids are skipped.
            for (ContactInfo contactInfo : selectContactList) {
                if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getContactId())) {
                    isSuccess = CallShowPermission.setContactRingtone(
                            contactInfo.getContactId(),
                            ringPathCached, getActivity());
                }
            }
            if (isSuccess) {
                onRingSetSuccess(selectedPosition, selectedRing, false);
            } else {
                ToastHelper.showToast("设置失败，请重试");
                AnalyticsTracker.trackRingSetResult("铃声列表", selectedRing.getTitle(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adWorker != null) {
            // Releases the ad worker created in setRing, if one was created.
            adWorker.destroy();
        }
    }

}
