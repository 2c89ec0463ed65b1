/*
 * Runs a vertically paged feed of recommended themes. A tracker supplies the list, and one shared
 * video player moves into whichever page snaps into view. Taps on a page's children start a like,
 * a mute toggle, a wallpaper, a ringtone or a call-show set. A call-show set can pass through a
 * rewarded ad, a use-count request, storage and runtime permission checks, a type/ring selection
 * sheet and the theme-setting call. Results come back through callbacks, onActivityResult request
 * codes and EventBus messages, and position-keyed sparse arrays record which pages already passed
 * an ad.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.SignInRespone;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.dialog.ClearCallShowDialog;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.CommonSetSuccessDialog;
import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.PermissionDisagreeTipsDialog;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.AdConfigStore;
import unnamed.AdEventListener;
import unnamed.AdPositionManager;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.AppInitializer;
import unnamed.CallEventMessage;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.ClickUtil;
import unnamed.CoinDoubleCallback;
import unnamed.CountDownHelper;
import unnamed.PermissionFixManager;
import unnamed.EventBusUtil;
import unnamed.GuideAnimationHelper;
import unnamed.MainThreadHandler;
import unnamed.PathUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionResult;
import unnamed.PermissionSetter;
import unnamed.PermissionUtils;
import unnamed.PreviewSetThemeCallback;
import unnamed.RecommendTracker;
import unnamed.RingPermissionCallback;
import unnamed.Event;
import unnamed.ThemeHolder;
import unnamed.ToastHelper;
import unnamed.VoiceUtil;
import unnamed.WallpaperPermissionCallback;
import unnamed.WebLinkOpener;
import unnamed.Optional;

@SuppressLint("NonConstantResourceId")
public class RecommendShowFragment extends BaseFragment  {
    /**
     * Request code passed to VoiceUtil.setVideoWallpaper by applySetCallShowWithAd; its answer is
     * judged in onActivityResult.
     */
    public static final int REQUEST_CODE_CALL_PERMISSION = 1000;
    /**
     * Request code checked against PermissionChecker.canDrawOverlays in onActivityResult: granted
     * goes on to clearExistingSetShow, otherwise a confirm dialog asks about flag 31.
     */
    public static final int REQUEST_CODE_WINDOW_PERMISSION = 1001;

    @BindView(R.id.theme_list_smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.activity_video_recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loadFailView)
    public LoadFailView mLoadFailView;
    @BindView(R.id.view_video_item_redpackage)
    public TextView tvRedPackage;
    @BindView(R.id.loading_set_show)
    public LinearLayout loadingSetShow;
    @BindView(R.id.lottie_view)
    public LottieAnimationView mLottieView;
    @BindView(R.id.tv_permission_toast)
    public TextView tvToast;

    /**
     * Backing list shared with themeAdapter by reference; onThemeListLoaded refills it in place,
     * so the adapter sees new data only after notifyDataSetChanged. Adapter positions and indexes
     * into this list are used interchangeably throughout the class.
     */
    public List<ThemeData> themeList;
    public ThemeDetailsAdapter themeAdapter;
    /**
     * One player instance reused for every page; playVideoAt detaches it from its old parent and
     * adds it to the current page's video container.
     */
    public VideoPlayerView videoPlayerView;
    public RecommendTracker themeLoader;
    public int initialPosition;
    public LinearLayoutManager layoutManager;
    public final String logTag = RecommendShowFragment.class.getName();
    /**
     * Keyed by adapter position and read with a default of false. A true entry means the rewarded
     * set-show path was already taken for that page; the map is handed to the adapter with
     * setAdShownStates so page labels can reflect it.
     */
    public LongSparseArray<Boolean> positionSetMap = new LongSparseArray<>();
    /**
     * Positions whose ad 566 was closed during a wallpaper set; applySetCallShowWithAd skips that
     * ad for them.
     */
    public LongSparseArray<Boolean> ad566ShownMap = new LongSparseArray<>();
    /**
     * Positions whose ad 230 was closed during a ringtone set.
     */
    public LongSparseArray<Boolean> ad230ShownMap = new LongSparseArray<>();
    /**
     * Cached selection sheet: built once by showThemeSelectDialog, set to null by
     * ThemeSetDialogClickListener on close or confirm, so the next showing rebuilds it.
     */
    public BottomSheetDialog themeSelectDialog;
    public boolean isThemeSet;
    /**
     * isRingFromVideo and isDefaultContactType are written from the selection sheet's radio groups
     * through the static setters and read by applySetTheme and applyThemeSetting.
     */
    public boolean isRingFromVideo = true;
    public boolean isDefaultContactType = true;
    /**
     * Contacts returned by ContactSelectActivity under request code 64; used only when the
     * non-default type is checked and the list is non-empty.
     */
    public ArrayList<ContactInfo> selectedContacts;
    public View.OnClickListener dialogClickListener;
    /**
     * Reward info from the latest completeTask response; doubleCoin reads it later and does
     * nothing while it is null.
     */
    public AddCoinData.AddCoinInfo pendingCoinInfo;
    /**
     * Theme chosen by recordThemeUse; applyThemeSetting and applySetThemeResult use it after the
     * permission and dialog steps, so those steps must come after recordThemeUse.
     */
    public ThemeData selectedTheme;
    /**
     * Set by pull-to-refresh or the failure view's retry so that onThemeListLoaded restarts
     * playback once the new list is bound.
     */
    public boolean needsScrollRefresh;
    public AdWorker setShowAdLoader;
    /**
     * Single slot shared by the set-show, ringtone and wallpaper ads; each loader destroys the
     * previous worker before creating its own, and onDestroy releases it.
     */
    public AdWorker adLoader;
    /**
     * isResumed gates counting of preview event 20; isUserVisible gates the 460/461 and 601
     * branches of handleMessageEvent.
     */
    public boolean isResumed = false;
    public boolean isUserVisible = false;
    /**
     * Running sum of points credited by completeTask and doubleCoin during this fragment's life.
     */
    public long totalPointsEarned;
    /**
     * Becomes true after the first sign-in info callback, whatever its content; onResume
     * re-queries the red packet only after that.
     */
    public boolean isRedPackageChecked = false;
    /**
     * Created lazily by showRedPackageCountdown, cancelled before each restart and in onDestroy.
     */
    public CountDownHelper countDownTimer;

    @Override
    public void initView(Bundle bundle) {
        // The list must exist before the adapter is built from it, and the tracker is observed
        // before refresh() so the first result reaches onThemeListLoaded.
        themeList = new ArrayList<>();
        themeLoader = RecommendTracker.obtain("recommend_show");
        themeLoader.observe(getOwner(), this::onThemeListLoaded);
        themeLoader.refresh();
        initialPosition = 0;
        setupRefreshAndLoadFail();
        // 初始化视频播放器
        videoPlayerView = new VideoPlayerView(getActivity());
        // When a video is prepared the cover of the page now in view is hidden; ad pages give a
        // null item view and are skipped.
        videoPlayerView.setOnVideoPrepared(() -> {
            if (getCurrentItemView() != null) {
                getCurrentItemView().hideCoverDelayed();
            }
        });

        // 初始化 RecyclerView 和 Adapter
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        themeAdapter = new ThemeDetailsAdapter(themeList, getActivity(), initialPosition);
        // Called by the adapter when a page is ready: playback starts there and is paused straight
        // away while the user-visible hint is false.
        themeAdapter.setItemShowListener(new ThemeDetailsAdapter.ItemReadyListener() {
            @Override
            public void onItemReady(VideoItemView videoItemView, int index) {
                playVideoAt(videoItemView, index);
                // 如果当前页面不是用户可见的那页，则暂停播放
                if (!getUserVisibleHint()) {
                    onPause();
                }
            }
        });
        themeAdapter.setVideoPaused(true);
        themeAdapter.setLayoutManager(layoutManager);
        // Snapping to one full item at a time is what lets findFirstVisibleItemPosition stand for
        // the current page everywhere in this class.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles. On an ad page the player is reset and no cast
                // is made; otherwise the first visible page starts playing and the swipe is
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (checkCurrentItemAd(RecommendShowFragment.this)) {
                        getVideoPlayerView(RecommendShowFragment.this).reset();
                        return;
                    }
                    int scrollToIndex = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                    VideoItemView scrollToView = (VideoItemView) getLayoutManager(RecommendShowFragment.this).findViewByPosition(scrollToIndex);
                    playVideoAt(scrollToView, scrollToIndex);
                    AnalyticsTracker.trackClick("首页-推荐", "滑动切换", "");
                }
            }
        });
        // Jumps to initialPosition, set to 0 above, before the adapter is attached.
        mRecyclerView.scrollToPosition(initialPosition);
        mRecyclerView.setAdapter(themeAdapter);

        loadRedPackageStatus();
        // Child-click dispatch by view id. Back buttons return at once; the like, wallpaper and
        // ring branches are exclusive, while each later if tests its own ids. Wallpaper and ring
        // first ask for the storage permission group and continue in their callback objects, and
        // fast repeated taps are dropped by ClickUtil.
        themeAdapter.a((BaseQuickAdapter.h) (adapter, view, childPosition) -> {
            int resID = view.getId();
            if (resID == R.id.view_video_item_back || resID == R.id.item_advertisement_back) {
                return;
            }
            if (resID == R.id.view_video_item_like) {
                // 点赞
                getCurrentItemView().refreshLikeState();
                // childPosition indexes themeList directly, relying on adapter positions matching
                // list indexes.
                AnalyticsTracker.trackThemeLike(themeList.get(childPosition), childPosition, "推荐页");
            } else if (resID == R.id.view_video_item_wallpaper) {
                // 视频详情页-设为壁纸
                if (ClickUtil.isFastClick()) {
                    return;
                }
                AnalyticsTracker.trackClick("视频详情页", "壁纸", "");
                AppInitializer.requestPermissionGroup(Manifest.permission_group.STORAGE, getActivity(), new WallpaperPermissionCallback(this));
            } else if (resID == R.id.view_video_item_ring) {
                // 视频详情页-设为铃声
                if (ClickUtil.isFastClick()) {
                    return;
                }
                AnalyticsTracker.trackClick("视频详情页", "铃声", "");
                AppInitializer.requestPermissionGroup(Manifest.permission_group.STORAGE, getActivity(), new RingPermissionCallback(this, childPosition));
            }
            if (resID == R.id.view_video_item_voice_switch) {
                // Uses the clicked position rather than the first visible one; if that page has no
                // laid-out view nothing happens.
                VideoItemView videoItemView = (VideoItemView) layoutManager.findViewByPosition(childPosition);
                if (videoItemView == null) {
                    return;
                }
                // Mute state is static on VideoItemView, so the player is synced to it after the
                // toggle, and analytics fire only when the new state is muted.
                videoItemView.toggleMute();
                videoItemView.updateVoiceIcon();
                videoPlayerView.setIsMute(VideoItemView.isMuteStatic());
                videoItemView.refreshAdapterItems();
                if (VideoItemView.isMuteStatic()){
                    AnalyticsTracker.trackClick("首页-推荐", "关闭声音", "");
                }
            }
            if (resID == R.id.view_video_item_set_show || resID == R.id.view_video_item_set_show_preview) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // With isThemeSet true the button opens launch target 7 instead of starting a new
                // set.
                if (isThemeSet) {
                    ActivityLauncher.launch(7, getActivity());
                } else {
                    RequestUtil.request("/callshow-account/api/user/setCallShow", BaseModel.class, map -> {
                    }, pair -> {
                    });
                    // 获取当前视频
                    ThemeData data = getCurrentTheme();
                    // No current theme (empty list or nothing laid out) or a theme already in use
                    // ends the click here, after the setCallShow request above was sent.
                    if (data == null || data.isCurrent()) {
                        return;
                    }
                    boolean isFirstSetShow = CallShowSettings.getBoolean("isFirstSetShow", true);
                    // For a page not yet flagged outside store-check-hide mode, a repeat user
                    // always goes through the ad. A first-time user goes through it only once the
                    // preview count reached PermissionTipsDialog.DEFAULT_FLAG and storage is not
                    // yet granted; otherwise recordThemeUse runs directly. Flagged pages, or hide
                    // mode, take the ad only while WebLinkOpener is enabled. Example: a
                    // second-ever set on page 3 flags position 3, so the next tap there lands in
                    // the else branch.
                    if (!positionSetMap.get(childPosition, false) && !CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                        if (!isFirstSetShow) {
                            // 第二次以上
                            positionSetMap.put(childPosition, true);
                            loadSetCallShowAd();
                        } else if (CallShowSettings.getPreviewCount() >= PermissionTipsDialog.DEFAULT_FLAG) {
                            if (!PermissionUtils.hasStoragePermission()) {
                                positionSetMap.put(childPosition, true);
                                loadSetCallShowAd();
                            } else {
                                recordThemeUse();
                            }
                        } else {
                            recordThemeUse();
                        }
                    } else {
                        if (WebLinkOpener.isEnabled()) {
                            loadSetCallShowAd();
                        } else {
                            recordThemeUse();
                        }
                    }
                    AnalyticsTracker.trackClick("首页-推荐","设为来电秀","");
                }
            }
            if (resID == R.id.item_advertisement_go_details) {
                // 去详情
                openAdvertisementDetail();
            }
            if (resID == R.id.view_video_item_hangup || resID == R.id.view_video_item_answer) {
                // The answer and hang-up buttons of the preview both open the confirm dialog,
                // whose callback receives the clicked position.
                IsSetThemeDialog.newInstance(getActivity(), new PreviewSetThemeCallback(this, childPosition)).show(getFragmentManager(), "isSet");
            }
        });
        AnalyticsTracker.trackAppViewScreen("首页-推荐", "");
    }

    /**
     * 获取当前视频theme
     */
    @Nullable
    private ThemeData getCurrentTheme() {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, which the range check turns into null.
        int currentVideoPosition = layoutManager.findFirstVisibleItemPosition();
        if (currentVideoPosition >= 0 && currentVideoPosition < themeList.size()) {
            return themeList.get(currentVideoPosition);
        }
        return null;
    }

    /**
     * Unchecked: may be -1 or past the list end, so callers that index themeList must range-check
     * it.
     */
    private int getCurrentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Nullable
    private VideoItemView getCurrentItemView() {
        // Ad pages return null before the cast, so the cast is applied only to non-ad pages; the
        // result can still be null when the page has no laid-out view.
        if (isCurrentItemAd()) {
            return null;
        }
        return (VideoItemView) getCurrentView();
    }

    private View getCurrentView() {
        // Returns null when the current position has no laid-out view.
        return layoutManager.findViewByPosition(getCurrentPosition());
    }

    /**
     * 打开广告详情
     */
    private void openAdvertisementDetail() {
        ThemeData data = getCurrentTheme();
        if (data == null) {
            return;
        }
        // SDK ads are opened by clicking their own container view, letting the SDK handle the
        // click.
        if (Optional.ofNullable(data.getAdvertisement()).map(Advertisement::isSdkAd).orElse(false)) {
            Optional.<View>ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container))
                    .ifPresent(View::performClick);
            return;
        }
        // Other ads become a JSON redirect for ActivityLauncher. Example: redirectUrls ["u1","u2"]
        // becomes "redirectUrl":["u1","u2"] beside redirectType and redirectId; null urls omit the
        // key.
        JSONObject jsonObject = new JSONObject();
        Advertisement advertisement = data.getAdvertisement();
        try {
            jsonObject.put("redirectType", advertisement.getRedirectType());
            if (advertisement.getRedirectUrls() != null) {
                JSONArray array = new JSONArray();
                for (String aTmp : advertisement.getRedirectUrls()) {
                    array.put(aTmp);
                }
                jsonObject.put("redirectUrl", array);
            }
            jsonObject.put("redirectId", advertisement.getAdId());
            ActivityLauncher.launch(getActivity(), jsonObject.toString(), null);
        } catch (JSONException e) {
            // A JSON error skips the launch and is only printed.
            e.printStackTrace();
        }
    }

    private void hideToast() {
        if (tvToast.getVisibility() != View.GONE) {
            tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every CallEventMessage, as onReceiveMessage does; each handles its own codes. Codes
     * 460 and 461 act only while the page is visible: the waiting flag is cleared, the loading
     * animation stops and the permission-checked theme set runs one second later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(CallEventMessage messageEvent) {
        switch (messageEvent.getWhat()) {
            case 460:
            case 461:
                if (isUserVisible) {
                    CallShowSettings.setWaitingResult(false);
                    hideSetShowLottie();
                    MainThreadHandler.postDelayed(this::setThemeWithPermissionCheck, 1000L);
                }
                break;
            case 601:
                // 显示Toast
                if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                    return;
                }
                if (isUserVisible) {
                    MainThreadHandler.postDelayed(() -> showToastHtml(messageEvent.getData()), 100L);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallEventMessage messageEvent) {
        // Code 16 carries the outcome as text; anything but "true" counts as failure and is
        // reported as such.
        if (messageEvent.getWhat() == 16) {
            if (TextUtils.equals(messageEvent.getData(), "true")) {
                CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", 3);
                reportSetResult(true);
            } else {
                ToastHelper.showShort("主题设置失败，请重试");
                reportSetResult(false);
            }
        } else if (messageEvent.getWhat() == 18 && tvRedPackage.getVisibility() == View.VISIBLE) {
            tvRedPackage.setVisibility(View.INVISIBLE);
        } else if (messageEvent.getWhat() == 19 && tvRedPackage.getVisibility() == View.INVISIBLE) {
            tvRedPackage.setVisibility(View.VISIBLE);
        } else if (messageEvent.getWhat() == 20) {
            // Code 20 counts a preview, but only while resumed. Once the stored count reaches
            // DEFAULT_FLAG and the current page is not flagged, that page's set-show labels are
            // redrawn in their unflagged form; since the count only grows, each later event
            // redraws again.
            if (!isResumed) {
                return;
            }
            CallShowSettings.setPreviewCount(CallShowSettings.getPreviewCount() + 1);
            int index = layoutManager.findFirstVisibleItemPosition();
            if (CallShowSettings.getPreviewCount() >= PermissionTipsDialog.DEFAULT_FLAG
                    && !positionSetMap.get(index, false)) {
                VideoItemView view = getCurrentItemView();
                if (view != null) {
                    view.refreshAdapterItems();
                    view.updateSetShowLabels(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(Event event) {
        // Code 25 opens the share dialog for the attached ThemeData; other payload types or a
        // detached fragment are ignored.
        if (event.getWhat() == 25 && event.getData() != null && event.getData() instanceof ThemeData && getActivity() != null) {
            new ShareThemeDialog(getActivity(), (ThemeData) event.getData(), "首页-推荐").showDialog();
            AnalyticsTracker.trackBuyProductDialog("首页-推荐", 25);
        }
    }

    /**
     * Routes a theme-set outcome: success hides loading, then applies the result; failure goes
     * through onSetThemeFailed.
     */
    private void onSetThemeResult(boolean success) {
        if (success) {
            hideLoading();
            applySetThemeResult();
        } else {
            onSetThemeFailed();
        }
    }

    /**
     * 弹出Toast
     *
     * @param text 文字
     */
    private void showToastHtml(String text) {
        if (tvToast.getVisibility() != View.VISIBLE) {
            tvToast.setVisibility(View.VISIBLE);
        }
        // Parsed as HTML in legacy mode, so markup in the event data styles the toast text.
        tvToast.setText(HtmlCompat.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * 检查权限后设置来电秀
     */
    private void setThemeWithPermissionCheck() {
        // applySetTheme runs on checkPermissionThen's grant path, or directly below Android M or
        // when the request throws.
        checkPermissionThen(this::applySetTheme);
    }

    private void showThemeSelectWithPermission() {
        // Does nothing until recordThemeUse has chosen a theme.
        if (selectedTheme == null) {
            return;
        }
        checkPermissionThen(() -> showThemeSelectDialog(selectedTheme));
    }

    /**
     * 显示红包倒计时
     *
     * @param timeMillis
     */
    private void showRedPackageCountdown(long timeMillis) {
        // A non-positive time hides the packet entirely and starts no timer.
        if (timeMillis > 0) {
            tvRedPackage.setVisibility(View.VISIBLE);
        } else {
            tvRedPackage.setVisibility(View.GONE);
            return;
        }
        // One timer is reused; cancelling it first keeps two countdowns from writing the same
        // label.
        if (countDownTimer == null) {
            countDownTimer = new CountDownHelper();
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start(timeMillis, new CountDownHelper.Callback() {
            @Override
            public void onTick(int day, int hour, int minute, int second) {
                // Only minute and second are rendered, each zero-padded: minute 4, second 9 gives
                // "04:09"; minute 12, second 30 gives "12:30".
                StringBuilder time = new StringBuilder();
                if (minute < 10) {
                    time.append(0);
                }
                time.append(minute);
                time.append(":");
                if (second < 10) {
                    time.append("0");
                }
                time.append(second);
                tvRedPackage.setText(time.toString());
            }

            @Override
            public void onFinish() {
                // At zero the label switches to the same fixed text loadRedPackageStatus shows
                // when coinState is not 0.
                tvRedPackage.setText("领红包");
            }
        });
    }

    @OnClick(R.id.view_video_item_redpackage)
    public void onRedPackageClick(View v) {
        // Opening the packet is delegated through event 13.
        EventBusUtil.post(13);
        AnalyticsTracker.trackClick("首页-推荐", "拆红包", "");
    }

    /**
     * @return 当前显示的视频是否是广告
     */
    private boolean isCurrentItemAd() {
        // Out-of-range positions give null and count as not an ad.
        ThemeData data = getThemeAt(layoutManager.findFirstVisibleItemPosition());
        return data != null && data.isAd();
    }

    @Nullable
    private ThemeData getThemeAt(int pos) {
        if (pos >= 0 && pos < themeList.size()) {
            return themeList.get(pos);
        }
        return null;
    }

    /**
     * 释放广告资源
     */
    private void releaseSetShowAd() {
        // Keeps the set-show worker while its position id equals the current page's ad id;
        // otherwise destroys it, empties the current page's ad container and drops the reference.
        if (setShowAdLoader == null) {
            return;
        }
        if (isCurrentThemeSet()) {
            // 当前页面的广告仍在使用，不需要释放
            return;
        }
        setShowAdLoader.destroy();
        clearSetShowAd();
        setShowAdLoader = null;
    }

    private boolean isCurrentThemeSet() {
        if (setShowAdLoader == null) {
            return false;
        }
        // A page without a theme or ad compares as "" against the worker's position id.
        return Objects.equals(Optional.ofNullable(getCurrentTheme())
                .map(ThemeData::getAdvertisement)
                .map(Advertisement::getAdId)
                .orElse(""), setShowAdLoader.getPositionId());
    }

    private void clearSetShowAd() {
        // Removes every child of the current page's ad container when that view exists.
        Optional.<View>ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container)).ifPresent(view -> {
            ((ViewGroup) view).removeAllViews();
        });
    }

    private void requestSetCallShowPermission() {
        // On grant, a current theme not yet in use goes to recordThemeUse when storage is
        // readable, or storage is requested with code 100 and continues in onActivityResult.
        // Denial does nothing.
        AppInitializer.requestPermissionsWithCallback((AppCompatActivity) getActivity(), "推荐页", new AppInitializer.PermissionResultListener() {
            @Override
            public void onGrantedResult(PermissionResult result) {
                ThemeData data = getCurrentThemeOf(RecommendShowFragment.this);
                if (data != null && !data.isCurrent()) {
                    if (PermissionUtils.hasStoragePermission()) {
                        triggerRecordThemeUse(RecommendShowFragment.this);
                    } else {
                        PermissionFixManager.getInstance().requestStoragePermission(RecommendShowFragment.this, 100);
                    }
                }
            }

            @Override
            public void onDeniedResult(PermissionResult result) {}
        });
    }

    private void recordThemeUse() {
        // Takes the visible theme as selectedTheme, reports a use (actionType 2) for its id
        // without waiting for the answer, then starts the storage and selection steps. An
        // out-of-range index does nothing.
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index >= 0 && index < themeList.size()) {
            ThemeData data = themeList.get(index);
            // Assigned before the null check, so a null entry also clears selectedTheme.
            selectedTheme = data;
            if (data == null) {
                return;
            }
            RequestUtil.request("/callshow-account/api/app/material/addlikeorusecount", AddLikeOrUseCountData.class, map -> {
                map.put("templateId", data.getId());
                map.put("actionType", 2);
            }, pair -> {});
            startSetTheme(data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView the player is null and visibility changes are ignored. Becoming visible
        // calls onResume directly, and on a red packet page posts event 11 and hides the floating
        // packet; becoming hidden pauses and, on such a page, posts 19 (restored by
        // onReceiveMessage) and 10.
        if (videoPlayerView != null) {
            if (isVisibleToUser) {
                isUserVisible = true;
                onResume();
                if (getCurrentItemView() != null && getCurrentItemView().isRedPackageItem()) {
                    EventBusUtil.post(11);
                    if (tvRedPackage.getVisibility() == View.VISIBLE) {
                        tvRedPackage.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                isUserVisible = false;
                onPause();
                if (getCurrentItemView() != null && getCurrentItemView().isRedPackageItem()) {
                    EventBus.getDefault().post(new CallEventMessage(19));
                    EventBusUtil.post(10);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_show;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered at the very end of onDestroy, so events arrive
        // even while paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Jumps are re-allowed for every returning result before the request code is examined.
        PermissionFixManager.setAllowJump(true);
        // Code 100 is the storage request. With storage granted, the first-set ad and loading
        // animation show when the first-set ad flag, the first-set state and WebLinkOpener are all
        // true; otherwise the permission-checked theme set runs. Without storage a tips dialog can
        // still start applySetTheme.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            if (PermissionUtils.hasStoragePermission()) {
                if (CallShowSettings.getBoolean("keyFirstSetCallShowAd") && CallShowSettings.isFirstSetCallShow() && WebLinkOpener.isEnabled()) {
                    showSetCallShowAd();
                    showSetShowLottie();
                } else {
                    setThemeWithPermissionCheck();
                }
            } else {
                if (getActivity() != null) {
                    PermissionTipsDialog.show(getActivity(), this::applySetTheme);
                }
            }
        } else if (requestCode == 64) {
            if (themeSelectDialog == null) return;

            RadioButton defaultRadio = themeSelectDialog.findViewById(R.id.radio_type_default);
            if (defaultRadio == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedContacts = data.getParcelableArrayListExtra("contacts");
                if (selectedContacts == null || selectedContacts.isEmpty()) {
                    defaultRadio.setChecked(true);
                }
            } else {
                defaultRadio.setChecked(true);
            }
        } else if (requestCode == REQUEST_CODE_CALL_PERMISSION) {
            // Code 1000 ignores resultCode and counts as success only when VoiceUtil reports the
            // wallpaper running.
            if (VoiceUtil.isWallpaperRunning(getActivity())) {
                onSetWallpaperSuccess();
            } else {
                onSetWallpaperFailed();
            }
        } else if (requestCode == 2048) {
            if (resultCode == Activity.RESULT_OK) {
                onSetWallpaperSuccess();
            } else {
                onSetWallpaperFailed();
            }
        } else if (requestCode == REQUEST_CODE_WINDOW_PERMISSION) {
            if (PermissionChecker.canDrawOverlays(getActivity())) {
                clearExistingSetShow();
            } else {
                showPermissionDialog(31);
            }
        }
    }

    /**
     * 引导设置悬浮窗权限
     */
    private void showPermissionDialog(int flag) {
        // Asks whether the named permission was enabled; the answer is stored with
        // PermissionSetter, and only the positive button goes on to clearExistingSetShow.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否已开启【" + PermissionFixManager.getPermissionName(flag) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(flag, true);
            dialog.dismiss();
            clearExistingSetShow();
            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            PermissionSetter.setPermissionGranted(flag, false);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
        });
        builder.show();
    }

    private void clearExistingSetShow() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // With a theme already applied, the clear dialog decides whether it is removed, and the
        // ringtone is set once the dialog is dismissed, whichever button was used. Without one the
        // ringtone is set at once.
        ThemeData appliedTheme = PathUtil.getCurrentTheme();
        if (appliedTheme != null) {
            ClearCallShowDialog.show(getActivity(), new ClearCallShowDialog.ClearCallback() {
                @Override
                public void onPositive() {
                    PathUtil.clearTheme(appliedTheme);
                }

                @Override
                public void onNegative() {}

                @Override
                public void onDismiss() {
                    triggerApplyCurrentTheme(RecommendShowFragment.this);
                }
            });
        } else {
            applyCurrentTheme();
        }
    }

    /**
     * 设置视频壁纸
     */
    private void applySetCallShow() {
        // Always passes true as isSuperSetShow to the wallpaper path.
        applySetCallShowWithAd(true);
    }

    /**
     * 显示广告
     */
    public void showSetCallShowAd() {
        // Forces isUserVisible true so the visible-only branches of handleMessageEvent run. Hide
        // mode uses position 1373 with type 10, otherwise 1157 with type 98; a true callback stops
        // the loading animation.
        isUserVisible = true;
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            AdPositionManager.getInstance().showAd("1373", 10, getActivity(), true, aBoolean -> {
                if (aBoolean) {
                    hideSetShowLottie();
                }
            });
        } else {
            AdPositionManager.getInstance().showAd("1157", 98, getActivity(), true, aBoolean -> {
                if (aBoolean) {
                    hideSetShowLottie();
                }
            });
        }
    }

    private void showSetShowLottie() {
        // No-op when the host is gone or the view is not bound.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mLottieView == null) {
            return;
        }
        mLottieView.setImageAssetsFolder("lottie/setshow");
        mLottieView.setAnimation("lottie/setshow_anim.json");
        mLottieView.setVisibility(View.VISIBLE);
        loadingSetShow.setVisibility(View.VISIBLE);
        mLottieView.playAnimation();
        // At the end of the animation, both the animation and its loading panel are hidden if
        // still visible.
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mLottieView == null) {
                    return;
                }
                if (mLottieView.getVisibility() == View.VISIBLE) {
                    mLottieView.setVisibility(View.GONE);
                    loadingSetShow.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideSetShowLottie() {
        if (mLottieView == null) {
            return;
        }
        // Acts only while visible, so repeated calls or a call before showing change nothing.
        if (mLottieView.getVisibility() == View.VISIBLE) {
            mLottieView.cancelAnimation();
            loadingSetShow.setVisibility(View.GONE);
            mLottieView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新视频推荐主题列表
     */
    @Override
    public void scrollToTopAndRefresh() {
        // Acts only on the visible page, returning the list to the top before handing off to the
        // refresh layout.
        if (mSmartRefreshLayout != null && getUserVisibleHint()) {
            mRecyclerView.scrollToPosition(0);
            mSmartRefreshLayout.i();
        }
    }

    @Override
    public void onResume() {
        // Also called directly from setUserVisibleHint and after a reload, not only by the
        // lifecycle; jumps are re-allowed before super.onResume.
        PermissionFixManager.setAllowJump(true);
        super.onResume();
        CallShowApplication.getCallShowApplication().setmCanShowStart(true);
        isResumed = true;
        // Resets the static mute state to sound on; the player itself resumes only while this is
        // the visible page.
        VideoItemView.setIsMute(false);
        if (getUserVisibleHint()) {
            videoPlayerView.resume();
        }
        // The red packet is re-queried only after the first query finished and only on a normal,
        // non-red-packet video page.
        if (isRedPackageChecked) {
            // 检查红包倒计时
            if (getCurrentItemView() != null && !getCurrentItemView().isRedPackageItem()) {
                loadRedPackageStatus();
            }
        }
    }

    private void loadRedPackageStatus() {
        // Nothing is shown in store-check-hide mode. coinState 0 starts a countdown to the receive
        // time; any other state shows the fixed text at once. Missing data leaves the view as it
        // is but still marks the check done.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            return;
        }
        RequestUtil.requestSignInInfo(pair -> {
            if (pair != null && pair.orElse(null) != null && pair.orElse(null).getData() != null) {
                SignInRespone.DataBean bean = pair.orElse(null).getData();
                if (bean.getCoinState() == 0) {
                    showRedPackageCountdown(bean.getReceiveCoinTimeMillis());
                } else {
                    // 显示领取红包文案
                    tvRedPackage.setVisibility(View.VISIBLE);
                    tvRedPackage.setText("领红包");
                }
            }
            this.isRedPackageChecked = true;
        });
    }

    @Override
    public void onPause() {
        // The player is paused before super, and isResumed false stops event 20 from counting
        // previews.
        videoPlayerView.pause();
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop playback, stop observing the tracker, cancel the countdown, destroy
        // both ad workers, then super and the EventBus unregister.
        videoPlayerView.pause();
        videoPlayerView.stopPlayback();
        if (themeLoader != null) {
            themeLoader.removeObserver(getOwner());
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (setShowAdLoader != null) {
            setShowAdLoader.destroy();
            setShowAdLoader = null;
        }
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Success path of a contact set. The success dialog shows, loading hides and the current
     * page's labels are redrawn as set.
     */
    private void onSetShowSuccess() {
        CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", 3);
        hideLoading();
        int currentIndex = layoutManager.findFirstVisibleItemPosition();
        VideoItemView itemView = getCurrentItemView();
        if (itemView != null) {
            itemView.refreshAdapterItems();
            itemView.updateSetShowLabels(true);
        }
        // The current page is flagged only when this was not the first-ever set: the first time
        // stores false, later times true. isFirstSetShow is cleared afterwards, so the next
        // success on any page flags it.
        boolean isFirst = CallShowSettings.getBoolean("isFirstSetShow", true);
        // 修改数据
        positionSetMap.put(currentIndex, !isFirst);
        themeAdapter.setAdShownStates(positionSetMap);
        CallShowSettings.putBoolean("isFirstSetShow", false);
        // 不再提示
        CallShowSettings.setShowTips(false);
    }

    private void onSetThemeFailed() {
        hideLoading();
        ToastHelper.showShort("主题设置失败，请重试");
        reportSetResult(false);
    }

    private void onSetWallpaperSuccess() {
        // Wallpaper success stores the tracker's category id, then shows either the hide-mode
        // dialog (type 4) or the task reward (taskType 102).
        CallShowSettings.saveString("dialogOldUserCallShowRecommendClassifyId", RecommendTracker.obtain(themeLoader.getCategoryId()).getCategoryId());
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", 4);
        } else {
            completeTask(4, false, 102, 0);
        }
        hideLoading();
        AnalyticsTracker.trackWallpaperResult(getCurrentTheme(), CallShowSettings.isFirstSetWallpaper(), "推荐页", layoutManager.findFirstVisibleItemPosition(), true, 4);
        // The first-wallpaper flag is read into the result event above before being cleared here,
        // so the order of these steps matters.
        if (CallShowSettings.isFirstSetWallpaper()) {
            CallShowSettings.setFirstSetWallpaper(false);
        }
    }

    private void onSetWallpaperFailed() {
        hideLoading();
        Toast.makeText(getActivity(), "壁纸设置失败，请重试", Toast.LENGTH_SHORT).show();
        AnalyticsTracker.trackWallpaperResult(getCurrentTheme(), CallShowSettings.isFirstSetWallpaper(), "推荐页", layoutManager.findFirstVisibleItemPosition(), false, 4);
    }

    private void loadRingAd() {
        // The shared slot is emptied first so only one ad worker lives at a time.
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        if (!TextUtils.isEmpty("230")) {
            AnalyticsTracker.trackAppRequestAd("首页-推荐", "230");
            // Ad 230 stands before the ringtone set: close, load failure and show failure all
            // continue to clearExistingSetShow, and only a close marks the page in ad230ShownMap.
            // The ad is shown only if the host activity is still alive when it loads.
            adLoader = new AdWorker(getActivity(), new SceneAdRequest("230"), params, new AdEventListener() {
                @Override
                public void onAdClicked() {
                    Log.e(logTag, "onAdClicked");
                    int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                    AnalyticsTracker.trackExposureClick("", 2, position, "230", 12, "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(logTag, "onAdClosed");
                    AnalyticsTracker.trackAdClosed("首页-推荐", "230");
                    triggerClearExistingSetShow(RecommendShowFragment.this);
                    getAd230Map(RecommendShowFragment.this).put(getCurrentPositionOf(RecommendShowFragment.this), true);
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(logTag, "onAdFailed");
                    AnalyticsTracker.trackSceneAd(10, "", "", "230", 0);
                    triggerClearExistingSetShow(RecommendShowFragment.this);
                }

                @Override
                public void onAdLoaded() {
                    Log.e(logTag, "onAdLoaded");
                    Optional.ofNullable(getActivity()).ifPresent(activity -> {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            adLoader.show(activity);
                        }
                    });
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(logTag, "onAdShowFailed");
                    triggerClearExistingSetShow(RecommendShowFragment.this);
                }

                @Override
                public void onAdShowed() {
                    Log.e(logTag, "onAdShowed");
                    int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                    AnalyticsTracker.trackExposure("", 2, position, "230", 12, "");
                    AnalyticsTracker.trackSceneAd(10, "", "", "230", 1);
                    ToastHelper.showSetting("铃声设置中\n倒计时结束前请勿退出");
                }
            });
            adLoader.load();
        } else {
            clearExistingSetShow();
        }
    }

    private void loadSetCallShowAd() {
        // Shows the loading animation, then loads the set-show ad; hide mode uses position 1373,
        // otherwise the id and name come from AdPositionManager key "7".
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        showSetShowLottie();
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        String adPositionId;
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            adPositionId = "1373";
        } else {
            adPositionId = AdPositionManager.getInstance().getPositionId("7");
        }
        String adPositionName = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? "来电秀秀秀-看视频解锁全屏视频" : AdPositionManager.getInstance().getPositionName("7");
        // With no position id or no activity the ad is skipped: the current page is redrawn from
        // positionSetMap and recordThemeUse runs at once.
        if (TextUtils.isEmpty(adPositionId) || getActivity() == null) {
            themeAdapter.setAdShownStates(positionSetMap);
            VideoItemView view = getCurrentItemView();
            if (view != null) {
                view.refreshAdapterItems();
                view.updateSetShowLabels(true);
            }
            recordThemeUse();
            return;
        }
        AnalyticsTracker.trackAppRequestAd("首页-推荐", adPositionId);
        String finalAdPositionId = adPositionId;
        String finalAdPositionName = adPositionName;
        // Each terminal callback redraws the current page from positionSetMap and continues to
        // recordThemeUse: failure and show failure at once, a close after 500 ms. The loading
        // animation stops when the ad shows or fails.
        adLoader = new AdWorker(getActivity(), new SceneAdRequest(adPositionId), params, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "onAdLoaded");
                Optional.ofNullable(getActivity()).ifPresent(activity -> {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        adLoader.show(activity);
                    }
                });
            }

            @Override
            public void onAdShowed() {
                Log.e(logTag, "onAdShowed");
                hideSetShowLoading(RecommendShowFragment.this);
                int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                AnalyticsTracker.trackExposure(
                        finalAdPositionName,
                        2,
                        position,
                        finalAdPositionId,
                        12,
                        ""
                );
                AnalyticsTracker.trackSceneAd(10, finalAdPositionName, "", finalAdPositionId, 1);
                ToastHelper.showSetting("来电秀设置中\n倒计时结束前请勿退出");
            }

            @Override
            public void onAdFailed(String s) {
                Log.e(logTag, "onAdFailed");
                hideSetShowLoading(RecommendShowFragment.this);
                AnalyticsTracker.trackSceneAd(
                        10,
                        finalAdPositionName,
                        "",
                        finalAdPositionId,
                        0
                );
                getThemeAdapter(RecommendShowFragment.this).setAdShownStates(getPositionSetMap(RecommendShowFragment.this));
                VideoItemView view = getCurrentItemViewOf(RecommendShowFragment.this);
                if (view != null) {
                    view.refreshAdapterItems();
                    view.updateSetShowLabels(true);
                }
                triggerRecordThemeUse(RecommendShowFragment.this);
            }

            @Override
            public void onAdClosed() {
                Log.e(logTag, "onAdClosed");
                ToastHelper.showShort("解锁成功");
                AnalyticsTracker.trackAdClosed("首页-推荐", finalAdPositionId);
                /**
                 * force Refresh
                 */
                getThemeAdapter(RecommendShowFragment.this).setAdShownStates(getPositionSetMap(RecommendShowFragment.this));
                VideoItemView view = getCurrentItemViewOf(RecommendShowFragment.this);
                if (view != null) {
                    view.refreshAdapterItems();
                    view.updateSetShowLabels(true);
                }
                MainThreadHandler.postDelayed(() -> triggerRecordThemeUse(RecommendShowFragment.this), 500L);
            }

            @Override
            public void onAdShowFailed() {
                Log.e(logTag, "onAdShowFailed");
                hideSetShowLoading(RecommendShowFragment.this);
                getThemeAdapter(RecommendShowFragment.this).setAdShownStates(getPositionSetMap(RecommendShowFragment.this));
                VideoItemView view = getCurrentItemViewOf(RecommendShowFragment.this);
                if (view != null) {
                    view.refreshAdapterItems();
                    view.updateSetShowLabels(true);
                }
                triggerRecordThemeUse(RecommendShowFragment.this);
            }

            @Override
            public void onAdClicked() {
                Log.e(logTag, "onAdClicked");
                int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                AnalyticsTracker.trackExposureClick(
                        finalAdPositionName,
                        2,
                        position,
                        finalAdPositionId,
                        12,
                        ""
                );
            }
        });
        adLoader.load();
    }

    /**
     * 初始化刷新和加载失败UI
     */
    private void setupRefreshAndLoadFail() {
        // Retry from the failure view shows its own loading dialog; pull-to-refresh uses the
        // layout's header. Both pause playback and set needsScrollRefresh before asking the
        // tracker for a new list.
        mLoadFailView.setOnRefreshListener(new LoadFailView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onPause();
                hideLoading();
                mLoadFailView.hide();
                needsScrollRefresh = true;
                showLoading("正在重新加载");
                themeLoader.refresh();
            }
        });
        mSmartRefreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPause();
                needsScrollRefresh = true;
                themeLoader.refresh();
            }
        });
        mSmartRefreshLayout.t(true);
        // 关闭加载更多
        mSmartRefreshLayout.o(false);
        mSmartRefreshLayout.a((RefreshHeader) new CallShowRefreshHeader(getActivity()));
    }

    /**
     * 显示广告标题
     *
     * @param title
     */
    private void showAdTitle(String title) {
        // A null or empty title leaves the current page's title view untouched.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Optional.ofNullable((TextView) getCurrentView().findViewById(R.id.item_advertisement_title))
                .ifPresent(titleView -> {
                    titleView.setText(title);
                });
    }

    private void reportSetResult(boolean isSuccess) {
        // A failure first sends a fail-reason event (reason 3) even without a current page; the
        // result event itself needs a current theme. Template type is 1 for video, 2 otherwise.
        if (!isSuccess) {
            AnalyticsTracker.trackSetFailReason(map -> {
                map.put("app_setup_reason", 3);
            });
        }
        ThemeData data = getCurrentTheme();
        if (data == null) {
            return;
        }
        AnalyticsTracker.trackSetResult(map -> {
            map.put("cs_app_is_make_result", isSuccess);
            map.put("cs_app_template_type", data.isVideo() ? 1 : 2);
            map.put("cs_app_category_name", data.getCategoryName());
            map.put("cs_app_template_name", data.getName());
            map.put("cs_app_template_id", data.getId());
            map.put("cs_app_template_index", layoutManager.findFirstVisibleItemPosition());
            map.put("cs_app_template_source", "推荐");
            // True here and false in reportContactSetResult, which tells all-caller sets from
            // contact sets.
            map.put("cs_app_normal_video", true);
        });
    }

    /**
     * 设置铃声
     */
    private void applyCurrentTheme() {
        // Ringtone path: shows loading, downloads the visible page's audio, then sets it as the
        // default ringtone. An out-of-range index fails at once.
        showLoading("设置中...", true);
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index < 0 || index >= themeList.size()) {
            onSetRingFailed();
            return;
        }
        ThemeData data = themeList.get(index);
        PathUtil.downloadRing(CallShowApplication.getContext(), data, s -> {
            // The download result is dropped if the host went away meanwhile.
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            onRingDownloaded(s);
        });
    }

    private void onRingDownloaded(String path) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        boolean result = CallShowPermission.setDefaultRingtone(getActivity(), path);
        if (result) {
            onSetRingSuccess();
        } else {
            onSetRingFailed();
        }
    }

    /**
     * 用户已经选择权限，准备应用来电秀
     */
    private void applySetTheme() {
        // The ring choice stored from the sheet is passed on as forceSetAll.
        applyThemeSetting(isRingFromVideo);
    }

    private void applySetThemeResult() {
        CallShowSettings.saveString("dialogOldUserCallShowRecommendClassifyId", RecommendTracker.obtain(themeLoader.getCategoryId()).getCategoryId());
        // Guide mode needs both the config switch and the new-user task state; it goes to the coin
        // dialog and, negated, into positionSetMap.
        boolean isUseGuide = AdConfigStore.isGuideEnabled() && CallShowSettings.isNewUserTask();
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", 3);
        } else {
            // The new-user task reports taskType 1, others 101; both use dialog type 3.
            if (CallShowSettings.isNewUserTask()) {
                completeTask(3, isUseGuide, 1, 0);
            } else {
                completeTask(3, isUseGuide, 101, 0);
            }
        }
        hideLoading();
        // Needs selectedTheme from recordThemeUse. It is marked current and published through
        // ThemeHolder, and every other list entry except the visible index is marked not current.
        selectedTheme.setCurrent(true);
        ThemeHolder.currentTheme = selectedTheme;
        int index = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < themeList.size(); i++) {
            if (i != index) {
                themeList.get(i).setCurrent(false);
            }
        }
        VideoItemView view = getCurrentItemView();
        if (view != null) {
            view.refreshAdapterItems();
            view.updateSetShowLabels(true);
        }
        reportSetResult(true);
        // In guide mode the page stays unflagged (false); otherwise it is flagged true.
        positionSetMap.put(index, !isUseGuide);
        themeAdapter.setAdShownStates(positionSetMap);
        CallShowSettings.putBoolean("isFirstSetShow", false);
        // 不再提示
        CallShowSettings.setShowTips(false);
    }

    private void onSetRingSuccess() {
        CallShowSettings.saveString("dialogOldUserCallShowRecommendClassifyId", RecommendTracker.obtain(themeLoader.getCategoryId()).getCategoryId());
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", 5);
        } else {
            completeTask(5, false, 103, 0);
        }
        hideLoading();
        // The ringtone name comes from the page visible now, after the asynchronous download.
        ThemeData data = getCurrentTheme();
        if (data != null) {
            CallShowSettings.saveString("currentRingName", data.getName());
        }
    }

    /**
     * 铃声设置失败
     */
    private void onSetRingFailed() {
        hideLoading();
        Toast.makeText(getActivity(), "铃声设置失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置来电秀主题
     */
    private void applyThemeSetting(boolean forceSetAll) {
        CallShowApplication.getCallShowApplication().setmCanShowStart(true);
        // The contact path needs the default radio unchecked and at least one picked contact;
        // otherwise the theme goes to all callers. The contact callback hides loading itself,
        // while the other path leaves that to applySetThemeResult or onSetThemeFailed.
        if (!isDefaultContactType && selectedContacts != null && !selectedContacts.isEmpty()) {
            showLoading("正在设置主题");
            PathUtil.setThemeForContacts(getActivity(), selectedTheme, forceSetAll, selectedContacts, success -> {
                hideLoading();
                if (success) {
                    onSetShowSuccess();
                    reportContactSetResult(true, selectedContacts.size(), forceSetAll);
                } else {
                    ToastHelper.showShort("主题设置失败，请重试");
                    reportContactSetResult(false, selectedContacts.size(), forceSetAll);
                }
            });
        } else {
            showLoading("正在设置主题");
            PathUtil.setTheme(getActivity(), selectedTheme, forceSetAll, success -> {
                if (success) {
                    applySetThemeResult();
                } else {
                    onSetThemeFailed();
                }
            });
        }
    }

    /**
     * rebuildDB is reported as cs_app_normal_ring, and count as the contact amount.
     */
    private void reportContactSetResult(boolean isSuccess, int count, boolean rebuildDB) {
        if (!isSuccess) {
            AnalyticsTracker.trackSetFailReason(map -> {
                map.put("app_setup_reason", 3);
            });
        }
        ThemeData data = getCurrentTheme();
        if (data == null) {
            return;
        }
        AnalyticsTracker.trackSetResult(map -> {
            map.put("cs_app_is_make_result", isSuccess);
            map.put("cs_app_template_type", data.isVideo() ? 1 : 2);
            map.put("cs_app_category_name", data.getCategoryName());
            map.put("cs_app_template_name", data.getName());
            map.put("cs_app_template_id", data.getId());
            map.put("cs_app_template_index", layoutManager.findFirstVisibleItemPosition());
            map.put("cs_app_template_source", "推荐");
            map.put("cs_app_normal_video", false);
            map.put("cs_app_contact_amount", count);
            map.put("cs_app_normal_ring", rebuildDB);
        });
    }

    /**
     * 设置视频壁纸
     */
    private void applySetCallShowWithAd(boolean isSuperSetShow) {
        // Wallpaper path: stops if the host is gone, shows loading, downloads the visible page's
        // video with the player's current duration and hands the file to VoiceUtil with request
        // code 1000.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        showLoading("设置中...", true);
        // Captured before the download, so the ad566ShownMap lookup uses the page visible when the
        // set began.
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index < 0 || index >= themeList.size()) {
            onSetWallpaperFailed();
            return;
        }
        ThemeData data = themeList.get(index);
        PathUtil.downloadWallpaper(getActivity(), data, videoPlayerView.getDuration(), success -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            if (success) {
                // The start screen is disabled before VoiceUtil takes over.
                CallShowApplication.getCallShowApplication().setmCanShowStart(false);
                VoiceUtil.setVideoWallpaper(PathUtil.getVideoPath(data.getName()), isSuperSetShow, this, REQUEST_CODE_CALL_PERMISSION, activity -> {
                    // Ad 566 is shown once per page and only while WebLinkOpener is enabled;
                    // otherwise the wallpaper starts at once.
                    if (!ad566ShownMap.get(index, false) && WebLinkOpener.isEnabled()) {
                        loadWallpaperAd(activity);
                    } else {
                        finishAndStartWallpaper(activity);
                    }
                });
            } else {
                onSetWallpaperFailed();
            }
        });
    }

    /**
     * Starts the wallpaper service, then finishes the activity handed over by VoiceUtil with
     * RESULT_OK; a null activity only skips the finish.
     */
    private void finishAndStartWallpaper(Activity activity) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        VideoWallpaperService.startWallpaper(getActivity());
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    private void loadWallpaperAd(Activity activity) {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        if (TextUtils.isEmpty("566")) {
            finishAndStartWallpaper(activity);
        } else {
            AnalyticsTracker.trackAppRequestAd("首页-推荐", "566");
            // Close, load failure and show failure all end in finishAndStartWallpaper; a close
            // also marks the page in ad566ShownMap so the next wallpaper set there skips the ad.
            adLoader = new AdWorker(getActivity(), new SceneAdRequest("566"), params, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(logTag, "onAdLoaded");
                    Optional.ofNullable(getActivity()).ifPresent(aActivity -> {
                        if (!aActivity.isFinishing() && !aActivity.isDestroyed()) {
                            adLoader.show(aActivity);
                        }
                    });
                }

                @Override
                public void onAdShowed() {
                    Log.e(logTag, "onAdShowed");
                    int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                    AnalyticsTracker.trackExposure(
                            "",
                            2,
                            position,
                            "566",
                            12,
                            ""
                    );
                    AnalyticsTracker.trackSceneAd(10, "", "", "566", 1);
                    ToastHelper.showSetting("壁纸设置中\n倒计时结束前请勿退出");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(logTag, "onAdFailed");
                    AnalyticsTracker.trackSceneAd(
                            10,
                            "",
                            "", "566",
                            0
                    );
                    triggerFinishAndStartWallpaper(RecommendShowFragment.this, activity);
                }

                @Override
                public void onAdClosed() {
                    Log.e(logTag, "onAdClosed");
                    triggerFinishAndStartWallpaper(RecommendShowFragment.this, activity);
                    AnalyticsTracker.trackAdClosed("首页-推荐", "566");
                    getAd566Map(RecommendShowFragment.this).put(getCurrentPositionOf(RecommendShowFragment.this), true);
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(logTag, "onAdShowFailed");
                    triggerFinishAndStartWallpaper(RecommendShowFragment.this, activity);
                }

                @Override
                public void onAdClicked() {
                    Log.e(logTag, "onAdClicked");
                    int position = getLayoutManager(RecommendShowFragment.this).findFirstVisibleItemPosition();
                    AnalyticsTracker.trackExposureClick(
                            "",
                            2,
                            position,
                            "566",
                            12,
                            ""
                    );
                }
            });
            adLoader.load();
        }
    }

    /**
     * 检查权限
     *
     * @param runnable
     */
    private void checkPermissionThen(Runnable runnable) {
        // The start screen is disabled first; below Android M no runtime request is made and the
        // action runs directly.
        CallShowApplication.getCallShowApplication().setmCanShowStart(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Hide mode asks sequentially: grant runs the action and hides the toast view,
                // while denial explains, opens settings and hides it too.
                if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                    AppInitializer.requestPermissionsSequentially(requireActivity(),
                            new AppInitializer.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    runnable.run();
                                    hideLoadingAfterPermission(RecommendShowFragment.this);
                                }

                                @Override
                                public void onDenied() {
                                    Toast.makeText(requireActivity(), "缺少必要权限，请在权限设置中允许", Toast.LENGTH_LONG).show();
                                    CallShowApplication.getCallShowApplication().setmCanShowStart(false);
                                    ActivityLauncher.openPermissionSettings(requireActivity());
                                    hideLoadingAfterPermission(RecommendShowFragment.this);
                                }
                            });
                } else {
                    AppInitializer.requestPermissionsWithResult(requireActivity(),
                            new AppInitializer.PermissionCallback() {
                                @Override
                                public void onDenied() {
                                    // Denial shows a tips dialog whose button re-enters
                                    // checkPermissionThen with the same action, so the user can
                                    // retry any number of times.
                                    PermissionDisagreeTipsDialog dialog =
                                            new PermissionDisagreeTipsDialog(requireActivity(), view -> {
                                                setRunnableAfterPermission(RecommendShowFragment.this, runnable);
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            });
                                    dialog.showDialog();
                                    AnalyticsTracker.trackBuyProductDialog("视频详情页", 77);
                                }

                                @Override
                                public void onNeverAskAgain() {
                                    Toast.makeText(requireActivity(), "缺少必要权限，请在权限设置中允许", Toast.LENGTH_LONG).show();
                                    CallShowApplication.getCallShowApplication().setmCanShowStart(false);
                                    ActivityLauncher.openPermissionSettings(requireActivity());
                                }

                                @Override
                                public void onGranted() {
                                    runnable.run();
                                }
                            });
                }
            } catch (Exception e) {
                // Any exception during the request falls back to running the action without a
                // grant.
                e.printStackTrace();
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    private void startSetTheme(ThemeData data) {
        // Without storage, asks with code 100 and continues in onActivityResult; with storage,
        // goes straight to the permission-checked selection sheet.
        if (!PermissionUtils.hasStoragePermission()) {
            CallShowApplication.getCallShowApplication().setmCanShowStart(false);
            PermissionFixManager.getInstance().requestStoragePermission(this, 100, false);
        } else {
            showThemeSelectWithPermission();
        }
    }

    private void loadDoubleCoinAd(int type) {
        // Maps dialog type to ad type and position: 3 gives 46 and "715", 4 gives 47 and "716",
        // any other type (5 from the ringtone path) gives 48 and "717". Only a successful reward
        // doubles.
        int adType = type == 3 ? 46 : type == 4 ? 47 : 48;
        String positionId = type == 3 ? "715" : type == 4 ? "716" : "717";
        AdPositionManager.getInstance().showRewardAd(positionId, adType, getActivity(), success -> {
            if (success) {
                doubleCoin(type);
            }
        });
    }

    private void doubleCoin(int type) {
        // Needs the info stored by completeTask. A response that exists and is not a failure
        // credits the point once more to every counter and shows the doubled value: 50 points
        // credited at completion get 50 more here, and the dialog shows 100.
        if (pendingCoinInfo == null) {
            return;
        }
        RequestUtil.request("/callshow-account/api/video/point/double", BaseModel.class, map -> {
            map.put("coinDetailId", pendingCoinInfo.getCoinDetailId());
            map.put("coinDetailType", pendingCoinInfo.getCoinDetailType());
            map.put("doubleBusinessType", pendingCoinInfo.getDoubleBusinessType());
        }, pair -> {
            // Responses arriving after the fragment is destroyed are ignored.
            if (isDestroy()) {
                return;
            }
            if (!pair.map(BaseModel::isFailure).orElse(false) && !pair.isEmpty()) {
                ToastHelper.showWithGravity("奖励已翻倍", 1, 80);
                totalPointsEarned += pendingCoinInfo.getPoint();
                CallShowSettings.setCoinCount(CallShowSettings.getCoinCount() + 1);
                CallShowSettings.setCoinTotal(CallShowSettings.getCoinTotal() + pendingCoinInfo.getPoint());
                AdConfigStore.setTotalCoin(AdConfigStore.getTotalCoin() + pendingCoinInfo.getPoint());
                AdConfigStore.setTodayCoin(AdConfigStore.getTodayCoin() + pendingCoinInfo.getPoint());
                CommonCoinDialog.showCoinDialog(getActivity(), "首页-推荐", type, pendingCoinInfo.getPoint() * 2L, true, false, null);
            }
        });
    }

    private void completeTask(int type, boolean showGuide, int taskType, int taskId) {
        RequestUtil.request("/callshow-account/api/taskCenter/complete", AddCoinData.class, map -> {
            map.put("type", taskType);
            map.put("taskId", taskId);
        }, pair -> {
            if (isDestroy()) {
                return;
            }
            // Overwritten by each completion, with null on a failed or empty response, which turns
            // doubling off.
            pendingCoinInfo = pair.map(AddCoinData::getData).orElse(null);
            long point;
            if (pendingCoinInfo != null) {
                AdConfigStore.setNewUserReward(false);
                point = pendingCoinInfo.getPoint();
                totalPointsEarned += pendingCoinInfo.getPoint();
                CallShowSettings.setCoinCount(CallShowSettings.getCoinCount() + 1);
                CallShowSettings.setCoinTotal(CallShowSettings.getCoinTotal() + pendingCoinInfo.getPoint());
                AdConfigStore.setTotalCoin(AdConfigStore.getTotalCoin() + point);
                AdConfigStore.setTodayCoin(AdConfigStore.getTodayCoin() + point);
            } else {
                point = 0L;
            }
            // A positive reward shows the coin dialog with a doubling callback; zero or no reward
            // shows the plain success dialog of the same type.
            if (point > 0L) {
                CommonCoinDialog.showCoinDialog(getActivity(), "首页-推荐", type, point, false, showGuide, new CoinDoubleCallback(this, type));
            } else {
                CommonSetSuccessDialog.showCommonSetSuccessDialog(getActivity(), "首页-推荐", type);
            }
        });
    }

    /**
     * 主题选择
     *
     * @param data
     */
    private void showThemeSelectDialog(ThemeData data) {
        AnalyticsTracker.trackBuyProductDialog("首页-推荐", 13);
        // Built once and cached; later calls only show it. Back and outside touches cannot cancel
        // it, so only the close or confirm buttons end it.
        if (themeSelectDialog == null) {
            themeSelectDialog = new BottomSheetDialog(getActivity());
            themeSelectDialog.setCancelable(false);
            themeSelectDialog.setCanceledOnTouchOutside(false);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup typeRadioGroup = view.findViewById(R.id.radio_group_type);
            RadioGroup ringRadioGroup = view.findViewById(R.id.radio_group_ring);
            RadioButton radioDefault = view.findViewById(R.id.radio_type_default);
            ImageView btnClose = view.findViewById(R.id.btn_close);
            TextView btnSure = view.findViewById(R.id.btn_sure);
            View guideView = view.findViewById(R.id.guide_view);
            // The selection guide shows only on a build where the stored flag is on, and the flag
            // is cleared at once.
            if (CallShowSettings.isShowSelectGuide()) {
                guideView.setVisibility(View.VISIBLE);
                CallShowSettings.setShowSelectGuide(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View btnSureGuide = view.findViewById(R.id.btn_sure_guide);
            TextView tvGuideTips = view.findViewById(R.id.guide_tips);
            tvGuideTips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));

            typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radio_type_default) {
                    AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置默认");
                } else if (checkedId == R.id.radio_type_contact) {
                    AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置联系人");
                    // Choosing contacts asks for the contacts permission group: on grant the
                    // picker opens with request code 64, on denial the radio returns to default.
                    AppInitializer.requestPermissionGroup(Manifest.permission_group.CONTACTS, (AppCompatActivity) getActivity(),
                            new AppInitializer.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // 选择联系人
                                    ContactSelectActivity.startForResultFromFragment(RecommendShowFragment.this, true, 64);
                                }

                                @Override
                                public void onDenied() {
                                    radioDefault.setChecked(true);
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });

            ringRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radio_ring_default) {
                    AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设备原声");
                } else if (checkedId == R.id.radio_ring_theme) {
                    AnalyticsTracker.trackDialogClick("首页-推荐", 13, "视频原声");
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });
            // One listener, given the ring group then the type group, serves close, confirm, guide
            // confirm and the guide overlay; overlay clicks fall to its default branch.
            dialogClickListener = new ThemeSetDialogClickListener(this, ringRadioGroup, typeRadioGroup);
            btnClose.setOnClickListener(dialogClickListener);
            btnSure.setOnClickListener(dialogClickListener);
            btnSureGuide.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);

            themeSelectDialog.setContentView(view);
            themeSelectDialog.setOnShowListener(dialog -> {
                // Plays the guide animation when the select-guide flag is off and the anim flag is
                // on, then clears the anim flag so later shows skip it.
                if (!CallShowSettings.isShowSelectGuide() && CallShowSettings.isShowSelectAnim()) {
                    GuideAnimationHelper.play(getActivity(), view);
                    CallShowSettings.setShowSelectAnim(false);
                }
            });
            // The sheet's container is made transparent behind the inflated layout.
            Objects.requireNonNull(themeSelectDialog.getWindow())
                    .findViewById(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
        }
        themeSelectDialog.show();
    }

    /**
     * 主题列表加载回调
     */
    private void onThemeListLoaded(Optional<ThemeListData> result) {
        // Loading is always hidden and the refresh layout finished first. A failure or missing
        // result shows the failure view, and an empty list from the tracker keeps the old list.
        hideLoading();
        mSmartRefreshLayout.c();
        if (result.map(BaseModel::isFailure).orElse(false) || result.isEmpty()) {
            mLoadFailView.show();
            return;
        }
        List<ThemeData> data = themeLoader.getThemeList();
        if (!data.isEmpty()) {
            themeList.clear();
            themeList.addAll(data);
            themeAdapter.notifyDataSetChanged();
        }
        // 600 ms later, if a refresh asked for it, the current page is played as position 0, the
        // flag is cleared and onResume runs.
        mSmartRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needsScrollRefresh(RecommendShowFragment.this)) {
                    playVideoAt(getCurrentItemViewOf(RecommendShowFragment.this), 0);
                    setNeedsScrollRefresh(RecommendShowFragment.this, false);
                    onResume();
                }
            }
        }, 600L);
    }

    public void playVideoAt(VideoItemView itemView, int position) {
        if (itemView == null) {
            return;
        }
        // With isThemeSet true both set-show buttons get the same replacement label.
        if (isThemeSet) {
            TextView tvSetShow = itemView.findViewById(R.id.view_video_item_set_show);
            TextView tvSetShowPreview = itemView.findViewById(R.id.view_video_item_set_show_preview);
            tvSetShow.setText("更改");
            tvSetShowPreview.setText("更改");
        }
        // Each call reattaches the player to this page, reports the page open and moves the
        // tracker index, even when the same theme keeps playing.
        itemView.setPlayerView(videoPlayerView);
        reportThemeDetailOpen(position);
        themeLoader.setCurrentIndex(position);
        VideoItemView view = itemView;
        if (view == null) {
            return;
        }
        view.setPreviewState(true);
        ThemeData data = themeList.get(position);
        // The same theme already loaded keeps playing instead of restarting.
        if (videoPlayerView.isPlayingTheme(data)) {
            return;
        }
        videoPlayerView.reset();
        // A view can have only one parent, so the player is removed from the previous page before
        // being added here.
        ViewParent oldParent = videoPlayerView.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(videoPlayerView);
        }
        view.updateVoiceIcon();
        // Image themes leave the player detached.
        if (!data.isVideo()) {
            return;
        }
        ViewGroup layout = view.findViewById(R.id.view_video_item_video_parent);
        layout.addView(videoPlayerView);
        // When loading finishes, the loading dialog, such as the one a retry shows, is hidden.
        videoPlayerView.setLoadCompleteListener(this::hideLoading);
        videoPlayerView.load(data, position);
        // A page loaded while not visible starts muted.
        if (!getUserVisibleHint()) {
            videoPlayerView.setIsMute(!getUserVisibleHint());
        }
        AnalyticsTracker.trackClick("首页-推荐", "播放视频", "");
    }

    /**
     * 主题详情打开位置
     *
     * @param index
     */
    private void reportThemeDetailOpen(int index) {
        ThemeData data = getThemeAt(index);
        if (data == null) {
            return;
        }
        AnalyticsTracker.trackThemeOpen(data, index, "详情页");
    }

    /**
     * 主题展示事件上报
     *
     * @param startIndex 开始的位置
     */
    private void reportThemeShown(int startIndex) {
        // Reports one in-range position; others are ignored.
        if (startIndex >= 0 && startIndex < themeList.size()) {
            ThemeData data = getThemeAt(startIndex);
            if (data == null) {
                return;
            }
            AnalyticsTracker.trackThemeShow(map -> {
                map.put("cs_app_template_type", data.isVideo() ? 1 : 2);
                map.put("cs_app_category_name", data.getCategoryName());
                map.put("cs_app_template_name", data.getName());
                map.put("cs_app_template_id", data.getId());
                map.put("cs_app_template_index", startIndex);
                map.put("cs_app_template_source", "推荐");
            });
        }
    }

    /**
     * 获取非广告的位置下标
     *
     * @param index
     * @return
     */
    private int getNonAdPosition(int index) {
        // Counts non-ad entries up to and including index. Example: [video, ad, video] with index
        // 2 gives 1; index 0 on a list starting with an ad gives -1, clamped to 0. An index past
        // the end gives the number of non-ad entries minus one.
        int currentNonAdPosition = -1;
        int displayIndex = -1;
        for (ThemeData aTmp : themeList) {
            if (!aTmp.isAdType()) {
                // 非广告
                currentNonAdPosition++;
            }
            displayIndex++;
            if (displayIndex == index) {
                break;
            }
        }
        return Math.max(0, currentNonAdPosition);
    }

    /**
     * Static accessors and triggers below reach private members for the dialog listener classes
     * and anonymous callbacks; each setter returns the value it stored.
     */
    public static boolean checkCurrentItemAd(RecommendShowFragment fragment) {
        return fragment.isCurrentItemAd();
    }

    public static VideoPlayerView getVideoPlayerView(RecommendShowFragment fragment) {
        return fragment.videoPlayerView;
    }

    public static BottomSheetDialog getThemeSelectDialog(RecommendShowFragment fragment) {
        return fragment.themeSelectDialog;
    }

    public static String getLogTag(RecommendShowFragment fragment) {
        return fragment.logTag;
    }

    /**
     * 关闭广告Loading效果
     */
    public static void hideSetShowLoading(RecommendShowFragment context) {
        context.hideSetShowLottie();
    }

    public static LongSparseArray<Boolean> getPositionSetMap(RecommendShowFragment fragment) {
        return fragment.positionSetMap;
    }

    public static ThemeDetailsAdapter getThemeAdapter(RecommendShowFragment fragment) {
        return fragment.themeAdapter;
    }

    public static AdWorker getAdLoader(RecommendShowFragment fragment) {
        return fragment.adLoader;
    }

    public static int getCurrentPositionOf(RecommendShowFragment fragment) {
        return fragment.getCurrentPosition();
    }

    public static LinearLayoutManager getLayoutManager(RecommendShowFragment fragment) {
        return fragment.layoutManager;
    }

    public static LongSparseArray<Boolean> getAd566Map(RecommendShowFragment fragment) {
        return fragment.ad566ShownMap;
    }

    public static void triggerClearExistingSetShow(RecommendShowFragment fragment) {
        fragment.clearExistingSetShow();
    }

    public static LongSparseArray<Boolean> getAd230Map(RecommendShowFragment fragment) {
        return fragment.ad230ShownMap;
    }

    /**
     * Hides the permission toast view through hideToast.
     */
    public static void hideLoadingAfterPermission(RecommendShowFragment fragment) {
        fragment.hideToast();
    }

    public static void triggerApplySetCallShow(RecommendShowFragment fragment) {
        fragment.applySetCallShow();
    }

    public static void triggerLoadRingAd(RecommendShowFragment fragment) {
        fragment.loadRingAd();
    }

    public static boolean isThemeSet(RecommendShowFragment fragment) {
        return fragment.isThemeSet;
    }

    public static void triggerLoadSetCallShowAd(RecommendShowFragment fragment) {
        fragment.loadSetCallShowAd();
    }

    public static boolean needsScrollRefresh(RecommendShowFragment fragment) {
        return fragment.needsScrollRefresh;
    }

    public static RecommendTracker getThemeLoader(RecommendShowFragment fragment) {
        return fragment.themeLoader;
    }

    public static VideoItemView getCurrentItemViewOf(RecommendShowFragment fragment) {
        return fragment.getCurrentItemView();
    }

    public static ThemeData getCurrentThemeOf(RecommendShowFragment fragment) {
        return fragment.getCurrentTheme();
    }

    public static void triggerRecordThemeUse(RecommendShowFragment fragment) {
        fragment.recordThemeUse();
    }

    public static void triggerApplyCurrentTheme(RecommendShowFragment fragment) {
        fragment.applyCurrentTheme();
    }

    public static boolean setRingFromVideo(RecommendShowFragment fragment, boolean ringFromVideo) {
        fragment.isRingFromVideo = ringFromVideo;
        return ringFromVideo;
    }

    public static void triggerApplyThemeSetting(RecommendShowFragment fragment, boolean forceSetAll) {
        fragment.applyThemeSetting(forceSetAll);
    }

    public static boolean setNeedsScrollRefresh(RecommendShowFragment fragment, boolean needsRefresh) {
        fragment.needsScrollRefresh = needsRefresh;
        return needsRefresh;
    }

    public static boolean setDefaultContactType(RecommendShowFragment fragment, boolean defaultContactType) {
        fragment.isDefaultContactType = defaultContactType;
        return defaultContactType;
    }

    public static BottomSheetDialog setThemeSelectDialog(RecommendShowFragment fragment, BottomSheetDialog dialog) {
        fragment.themeSelectDialog = dialog;
        return dialog;
    }

    public static void triggerFinishAndStartWallpaper(RecommendShowFragment context, Activity activity) {
        context.finishAndStartWallpaper(activity);
    }

    /**
     * Re-runs the permission check with the given action; the denial dialog uses it to retry.
     */
    public static void setRunnableAfterPermission(RecommendShowFragment fragment, Runnable runnable) {
        fragment.checkPermissionThen(runnable);
    }

    public static void triggerLoadDoubleCoinAd(RecommendShowFragment fragment, int type) {
        fragment.loadDoubleCoinAd(type);
    }
}
