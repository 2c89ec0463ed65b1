/*
 * Lists the user's collected rings, plays and pauses them inline, and lets the user remove one,
 * open a web page for it or set it as a ringtone. Tapping the set button records the ring in
 * selectedPosition and selectedRing, which the later steps read. setRing may show an ad first,
 * then checks the ringtone permission and opens either a permission dialog or the bottom choice
 * dialog. Its confirm path downloads the file if needed and sets the default ringtone; its cancel
 * path starts the download without applying it and opens the contact picker, whose result under
 * code 64 sets per-contact ringtones. Ring files are tracked by storing each ring id's local path
 * in CallShowSettings.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.base.dialog.BaseDialog;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.ring.adapter.CollectedRingAdapter;
import com.obraren.callshow.ring.dialog.SetRingBottomDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.AppVersionHelper;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.CrbtUrlBuilder;
import unnamed.PermissionFixManager;
import unnamed.PathUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionSetter;
import unnamed.RingPlayer;
import unnamed.ToastHelper;

public class MineLikeRingFragment extends BaseFragment implements com.chad.library.adapter.base.BaseQuickAdapter.h, RingPlayer.RingPlayerListener {

    /**
     * Null until binding runs; refreshRingList uses it without a check when it first builds the
     * adapter.
     */
    @BindView(R.id.rv_collected_ring)
    public RecyclerView rvCollectedRing;
    /**
     * Replaced by a fresh list from the DAO on each refresh. The positions handed to b index into
     * this list.
     */
    public List<CollectedRing> rings;
    public CollectedRingAdapter adapter;
    public RingPlayer ringPlayer = new RingPlayer();
    /**
     * selectedPosition and selectedRing are set together only by the set-ringtone branch of b.
     * Later asynchronous callbacks, the dialogs and the picker result read them, so they must stay
     * valid until those finish.
     */
    public int selectedPosition;
    public CollectedRing selectedRing;
    /**
     * Created on the first ad-backed set, reused after that, and destroyed in onDestroy.
     */
    public AdWorker adWorker;

    /**
     * Checked in onActivityResult, where the ringtone permission is checked again on return.
     */
    public static final int requestCodeSetting = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_like_ring;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshRingList();
    }

    /**
     * Handles two results. For requestCodeSetting it checks the permission again and shows either
     * the choice dialog or the confirmation dialog with type 31. For 64, the contact picker
     * started in showSetRingDialog, it applies the downloaded file to the chosen contacts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSetting) {
            if (PermissionChecker.hasRingtonePermission(getActivity())) {
                showSetRingDialog();
            } else {
                showPermissionDialog(31);
            }
        } else if (requestCode == 64) {
            // Result of the contact picker
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ContactInfo> selectedContactList = data.getParcelableArrayListExtra("contacts");
                // The contact flow needs the ring file to be downloaded already. The picker opens
                // while the download started by the negative button may still be running, and if
                // the file is not ready yet, a failure message is shown.
                if (selectedRing == null || TextUtils.isEmpty(selectedRing.getId()) || !isRingFileExists(selectedRing.getId())) {
                    ToastHelper.show("设置失败，请重试");
                } else if (selectedContactList != null && !selectedContactList.isEmpty()) {
                    // This is the path the download saved under the ring id; the isRingFileExists
                    // check just above has confirmed it names an existing file.
                    String path = CallShowSettings.getString(selectedRing.getId());
                    boolean result = false;
                    for (ContactInfo info : selectedContactList) {
                        if (info != null && !TextUtils.isEmpty(info.getContactId())) {
                            result = CallShowPermission.setContactRingtone(info.getContactId(), path, getActivity());
                        }
                    }
                    if (result) {
                        // isRefresh is false here, so the success dialog appears but the saved
                        // current ring and the list's set item are left unchanged.
                        applySetRing(selectedPosition, selectedRing, false);
                    } else {
                        ToastHelper.show("设置失败，请重试");
                        AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), false);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringPlayer != null) {
            ringPlayer.release();
        }

        if (adWorker != null) {
            adWorker.destroy();
        }
    }

    /**
     * The player is only paused here, so it stays usable; it is released only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.pause();
        }
    }

    /**
     * Reloads rings from the DAO and does nothing once the fragment is detached. The first call
     * builds the adapter, calls a with this fragment, b with the RecyclerView and l with an
     * inflated empty layout, and sets a vertical layout manager. Later calls pass the new list to
     * the existing adapter.
     */
    private void refreshRingList() {
        if (getActivity() == null) {
            return;
        }
        rings = CollectedRingDao.getAll();
        if (adapter == null) {
            adapter = new CollectedRingAdapter(R.layout.ringsdk_item_ring, rings);
            adapter.a(this);
            adapter.b(rvCollectedRing);
            rvCollectedRing.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ringsdk_layout_empty_ring, null);
            adapter.l(emptyView);
        } else {
            adapter.b(rings);
        }
    }

    /**
     * Branches on the tapped view's id: the row toggles playback, tv_collect removes the ring,
     * tv_crbt opens a web page and tv_set_crbt starts the set-ringtone flow. A tap with a null
     * adapter or view, or a negative position, is ignored.
     */
    @Override
    public void b(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || view == null) {
            return;
        }
        if (view.getId() == R.id.cl_ring_item) {
            CollectedRing ring = rings.get(position);
            if (ringPlayer != null && ring != null && !TextUtils.isEmpty(ring.getUrl())) {
                // Tapping the row that is playing pauses it; any other row resets the player and
                // plays that row's url. Example: with row 2 playing, tapping row 2 pauses it,
                // while tapping row 4 restarts the player on row 4's url.
                if (ringPlayer.isPlaying() && this.adapter.getPlayPosition() == position) {
                    ringPlayer.pause();
                } else {
                    try {
                        ringPlayer.reset();
                        ringPlayer.play(ring.getUrl());
                        // Registers this fragment so that onPlayComplete clears the playing mark
                        // when the ring ends.
                        ringPlayer.setListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsTracker.trackRingPlay("我的收藏铃声", ring.getName());
                }
                this.adapter.togglePlayPosition(position);
            }
        } else if (view.getId() == R.id.tv_collect &&
            position < rings.size()) {
            CollectedRing rawRing = rings.get(position);
            if (rawRing != null) {
                CollectedRingDao.remove(rawRing);
                // Playback is paused only when the removed row is the one playing. resetPositions
                // runs before the reload because the row indexes shift once the item is gone.
                if (ringPlayer.isPlaying() && this.adapter.getPlayPosition() >= 0 && this.adapter.getPlayPosition() == position) {
                    ringPlayer.pause();
                }
                this.adapter.resetPositions();
                refreshRingList();
            }
            AnalyticsTracker.trackClick("我的收藏铃声", "收藏按钮", "");
        } else if (view.getId() == R.id.tv_crbt &&
            position < rings.size()) {
            CollectedRing ring = rings.get(position);
            if (ring != null) {
                ActivityLauncher.openWebPage(getActivity(), CrbtUrlBuilder.build(ring.getId()));
            }
            AnalyticsTracker.trackClick("我的收藏铃声", "彩铃按钮", "");
        } else if (view.getId() == R.id.tv_set_crbt &&
            position < rings.size()) {
            CollectedRing ring = rings.get(position);
            // url, name and id must all be non-empty. The id keys the stored file path, and the
            // name goes into one download file name and the analytics calls.
            if (ring != null && !TextUtils.isEmpty(ring.getUrl())
                && !TextUtils.isEmpty(ring.getName())
                && !TextUtils.isEmpty(ring.getId())) {
                selectedPosition = position;
                selectedRing = ring;
                // Passing -1 to togglePlayPosition matches the call onPlayComplete makes for a
                // finished ring.
                if (ringPlayer != null && ringPlayer.isPlaying()) {
                    ringPlayer.pause();
                    this.adapter.togglePlayPosition(-1);
                }
                setRing(ring);
            }
            AnalyticsTracker.trackClick("我的收藏铃声", "设铃声按钮", "");
        }
    }

    @Override
    public void onPlayComplete() {
        adapter.togglePlayPosition(-1);
    }

    /**
     * When no stored file exists, starts a background download to the ring directory as ringId
     * plus .aac, and records the path under ringId on the UI thread. It never applies the ring; it
     * runs when the ad shows, so the file can be ready by the time the choice dialog appears.
     */
    private void downloadRing(String ringUrl, String ringId, String ringName) {
        if (getActivity() == null) {
            return;
        }
        if (!isRingFileExists(ringId)) {
            Activity activity = getActivity();
            RequestUtil.setRequestListener(ringUrl, PathUtil.getRingDir() + File.separator + ringId +
                    ".aac", path -> activity.runOnUiThread(() -> {
                if (path != null && path.isFile() && path.exists()) {
                    CallShowSettings.saveString(ringId, path.getAbsolutePath());
                }
            }));
        }
    }

    /**
     * If the file already exists, openSettings false returns at once, leaving the contact flow to
     * apply it, and true sets it as the default ringtone. Otherwise it downloads to a name built
     * from the app version name and the ring name and records the path under ringId. It applies
     * the file only when openSettings is true and the fragment is still attached. Example:
     * openSettings false with no file downloads and records the path but sets nothing.
     */
    private void applyRing(String ringUrl, String ringId, String ringName, boolean openSettings) {
        if (getActivity() == null) {
            return;
        }
        if (isRingFileExists(ringId)) {
            if (!openSettings) {
                return;
            }
            String path = CallShowSettings.getString(ringId);
            if (CallShowPermission.setDefaultRingtone(getActivity(), path)) {
                applySetRing(selectedPosition, selectedRing, true);
            } else {
                ToastHelper.show("设置失败，请重试");
                AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), false);
            }
        } else {
            Activity activity = getActivity();
            RequestUtil.setRequestListener(ringUrl, PathUtil.getRingDir() + File.separator +
                    "" + AppVersionHelper.getVersionName(activity, activity.getPackageName()) +
                    "-" + ringName + ".aac", path -> activity.runOnUiThread(() -> {
                if (path != null && path.isFile() && path.exists()) {
                    CallShowSettings.saveString(ringId, path.getAbsolutePath());
                    // The fragment may have been detached during the download, so getActivity is
                    // checked again before the ring is applied.
                    if (!openSettings || getActivity() == null) {
                        return;
                    }
                    if (CallShowPermission.setDefaultRingtone(getActivity(), path.getAbsolutePath())) {
                        applySetRing(selectedPosition, selectedRing, true);
                    } else {
                        ToastHelper.show("设置失败，请重试");
                        AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), false);
                    }
                } else {
                    ToastHelper.show("设置失败，请重试");
                    AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), false);
                }
            }));
        }
    }

    /**
     * Decides whether an ad runs first. Without the ad, and again once the ad closes or fails, the
     * same permission check follows: no ringtone permission opens PermissionStrongDialog,
     * otherwise the choice dialog opens.
     */
    private void setRing(CollectedRing currentRing) {
        if (getActivity() == null || currentRing == null) {
            return;
        }
        // The ad is shown at most once per ring, when the switch is on
        boolean isShowRingSetAd = CallShowSettings.getBoolean("ringSetAdSwitch", false) && !CallShowApplication.getCallShowApplication()
                .isRingVideoAdShown(currentRing.getId());
        if (isShowRingSetAd) {
            // The worker and its listener are built once. The listener reads selectedRing when
            // each callback fires, so a later set reuses it with the newly selected ring.
            if (adWorker == null) {
                AdWorkerParams adWorkerParams = new AdWorkerParams();
                adWorkerParams.setBannerContainer(null);
                adWorker = new AdWorker(getActivity(), new SceneAdRequest("686"), adWorkerParams, new AdEventListener() {

                    @Override
                    public void onAdClicked() {
                        AnalyticsTracker.trackExposureClick("我的铃声收藏设铃声广告", 2, 5, "686", 33, "");
                    }

                    // Starts the download in the background while the ad plays and records the
                    // ring id through setShowRingVideoAd, which the switch check above reads.
                    @Override
                    public void onAdShowed() {
                        ToastHelper.showLong("铃声设置中\n倒计时结束前请勿退出");
                        downloadRing(selectedRing.getUrl(), selectedRing.getId(),
                                selectedRing.getName());
                        CallShowApplication.getCallShowApplication().setShowRingVideoAd(selectedRing.getId());
                        AnalyticsTracker.trackExposure("我的铃声收藏设铃声广告", 2, 5, "686", 33, "");
                        AnalyticsTracker.trackSceneAd(41, "我的铃声收藏设铃声广告", "", "686", 1);
                    }

                    @Override
                    public void onAdClosed() {
                        boolean isPermission = PermissionChecker.hasRingtonePermission(getActivity());
                        if (!isPermission) {
                            PermissionStrongDialog.show(MineLikeRingFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
                        } else {
                            showSetRingDialog();
                        }
                    }

                    // Shows the ad as soon as it loads; the load call below only requests it.
                    @Override
                    public void onAdLoaded() {
                        adWorker.showAd(getActivity());
                    }

                    // A failed ad falls through to the same permission path as a closed one, so
                    // the set flow goes on without the ad.
                    @Override
                    public void onAdFailed(String message) {
                        boolean isPermission = PermissionChecker.hasRingtonePermission(getActivity());
                        if (!isPermission) {
                            PermissionStrongDialog.show(MineLikeRingFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
                        } else {
                            showSetRingDialog();
                        }
                        AnalyticsTracker.trackSceneAd(41, "我的铃声收藏设铃声广告", "", "686", 0);
                    }
                });
            }
            adWorker.load();
        } else {
            boolean isPermission = PermissionChecker.hasRingtonePermission(getActivity());
            if (!isPermission) {
                PermissionStrongDialog.show(this, 6);
                AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
            } else {
                showSetRingDialog();
            }
        }
    }

    /**
     * Shows the success dialog and logs a success. When isRefresh is true, as after setting the
     * default ringtone, it also saves the ring id and name as current and refreshes that row. A
     * position outside the adapter's item count does nothing.
     */
    private void applySetRing(int position, CollectedRing setRing, boolean isRefresh) {
        if (setRing == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        SuccessfulSetupDialog.showWithType(getActivity(), 5);
        AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 37);
        AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), true);
        if (isRefresh) {
            CallShowSettings.saveString("setRingCrbtId", setRing.getId());
            CallShowSettings.saveString("currentRingName", setRing.getName());
            adapter.refreshSetCrbtItem(position);
        }
    }

    /**
     * Needs selectedRing. Confirm applies the ring as the default. Cancel starts the download
     * without applying it and opens the contact picker with request code 64, which
     * onActivityResult handles.
     */
    private void showSetRingDialog() {
        if (getActivity() == null || selectedRing == null) {
            return;
        }
        BaseDialog bottomDialog = new SetRingBottomDialog(getActivity());
        bottomDialog.setConfirmListener(v -> {
            applyRing(selectedRing.getUrl(), selectedRing.getId(), selectedRing.getName(), true);
            AnalyticsTracker.trackDialogClick("我的收藏铃声", 39, "默认来电铃声");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomDialog.setCancelListener(v -> {
            applyRing(selectedRing.getUrl(), selectedRing.getId(), selectedRing.getName(), false);
            ContactSelectActivity.startForResultFromFragment(this, true, 64);
            AnalyticsTracker.trackDialogClick("我的收藏铃声", 39, "特定联系人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomDialog.showSafely();
        AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 39);
    }

    /**
     * Asks whether the permission named for type is on and records the answer through
     * PermissionSetter. Yes opens the choice dialog; no ends the flow with a failure toast.
     */
    private void showPermissionDialog(int type) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否已开启【" + PermissionFixManager.getPermissionName(type) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(type, true);
            dialog.dismiss();
            showSetRingDialog();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(type, false);
            dialog.dismiss();
            ToastHelper.show("设置失败，请重试");
            AnalyticsTracker.trackRingSetResult("我的收藏铃声", selectedRing.getName(), false);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }

    /**
     * A ring counts as downloaded only when a non-empty path is stored under its id and that path
     * is an existing regular file. An empty id or a deleted file returns false, which makes
     * downloadRing and applyRing download again.
     */
    private boolean isRingFileExists(String ringId) {
        if (TextUtils.isEmpty(ringId)) {
            return false;
        }
        String path = CallShowSettings.getString(ringId);
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File ringFile = new File(path);
            return ringFile.isFile() && ringFile.exists();
        }
    }
}
