/*
 * Shows a list of themes as a vertically snapping pager that shares one VideoPlayerView, moved
 * into whichever page settles on screen. initView builds the list from the tracker key in the
 * "data" extra and routes two things to play: the adapter's item-shown callback and the
 * idle-scroll listener. It also registers for EventBus events, which onDestroy unregisters. Child
 * clicks lead to back, like, mute, wallpaper, ringtone or the set-show sheet, and wallpaper and
 * ringtone first request the storage permission group. The PathUtil callbacks return early once
 * the activity is finishing, and finish always sets the first visible position as the result.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInitializer;
import unnamed.CallEventMessage;
import unnamed.CallShowSettings;
import unnamed.Event;
import unnamed.EventBusUtil;
import unnamed.PathUtil;
import unnamed.RecommendTracker;
import unnamed.VoiceUtil;

/**
 * The themes of a list (a category tab, a topic, my theme, my likes) one full-screen page each,
 * opened at the chosen one: the same video pager as the recommend feed, with like, share, set as
 * call show (for all calls or picked contacts), wallpaper and ringtone. Closing answers the list
 * with the page last shown (extra "data1").
 */
public class ThemeDetailsActivity extends BaseActivity {
    /**
     * These public view fields are not assigned in this class. initView calls
     * mRecyclerView.setLayoutManager, so mRecyclerView must hold a view before initView runs.
     */
    public RecyclerView mRecyclerView;
    public TextView tvRedPackage;
    public LottieAnimationView mLottieView;
    public LinearLayout loadingSetShow;
    public TextView tvToast;

    /**
     * Filled once in initView and handed to the adapter as the same list, so adapter positions
     * index it directly; play and onChildClick bounds-check against its size.
     */
    private final List<ThemeData> themes = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * One player serves every page. play detaches it from its old parent before adding it to a new
     * page.
     */
    private VideoPlayerView playerView;
    private ThemeDetailsAdapter adapter;

    public static void start(Activity activity, VideoActivityData data, int position) {
        // Request code 100 is how the caller matches the "data1" result that finish sets.
        activity.startActivityForResult(intent(activity, data, position), 100);
    }

    public static void start(Fragment fragment, VideoActivityData data, int position) {
        fragment.startActivityForResult(intent(fragment.requireContext(), data, position), 100);
    }

    private static Intent intent(Context context, VideoActivityData data, int position) {
        return new Intent(context, ThemeDetailsActivity.class).putExtra("data", data).putExtra("position", position);
    }

    /** The list the details were opened from. */
    private static List<ThemeData> themesOf(String key) {
        // When the extra is missing, initView passes an empty key, which falls through to
        // RecommendTracker like any other key that is not mine_theme or mine_like.
        if ("mine_theme".equals(key)) {
            return PathUtil.getThemes();
        }
        if ("mine_like".equals(key)) {
            return PathUtil.getLikedThemes();
        }
        List<ThemeData> list = new ArrayList<>();
        for (ThemeData data : RecommendTracker.obtain(key).getThemeList(true)) {
            // Ad entries are skipped, so the pager holds only themes.
            if (!data.isAd()) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing "data" extra gives null, which becomes an empty key below; a missing position
        // defaults to 0.
        VideoActivityData data = (VideoActivityData) getIntent().getSerializableExtra("data");
        int position = getIntent().getIntExtra("position", 0);
        themes.addAll(themesOf(data == null ? "" : data.trackerKey));
        playerView = new VideoPlayerView(this);
        // When a video is prepared, the page at the first visible position gets hideCoverDelayed.
        // Nothing happens if that row is not a VideoItemView.
        playerView.setOnVideoPrepared(() -> {
            VideoItemView view = currentView();
            if (view != null) {
                view.hideCoverDelayed();
            }
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeDetailsAdapter(themes, this, position);
        adapter.setLayoutManager(layoutManager);
        // Shown items from the adapter go through play, alongside the idle-scroll path below.
        // play's isPlayingTheme check keeps a repeated call from restarting the same video.
        adapter.setItemShowListener(this::play);
        adapter.a((BaseQuickAdapter.h) (a, view, index) -> onChildClick(view, index));
        // PagerSnapHelper makes each fling settle on one full page, so once scrolling is idle the
        // first visible position is the page on screen.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state calls play, so pages passed over mid-scroll never load into
                // the player.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play(currentView(), layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        // Called before setAdapter, the scroll is kept as a pending position and applied at the
        // first layout.
        mRecyclerView.scrollToPosition(position);
        mRecyclerView.setAdapter(adapter);
        // Needed for onShare and onContactsSet; onDestroy unregisters.
        EventBusUtil.register(this);
    }

    /** A page's share button outside the recommend feed posts 24 (预览页面分享). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(Event event) {
        // Other codes, and payloads that are not ThemeData, are ignored.
        if (event.getWhat() == 24 && event.getData() instanceof ThemeData) {
            new ShareThemeDialog(this, (ThemeData) event.getData(), "视频详情页").showDialog();
        }
    }

    private VideoItemView currentView() {
        // Returns null when the first visible row is not laid out or is not a VideoItemView; every
        // caller checks for null.
        View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        return view instanceof VideoItemView ? (VideoItemView) view : null;
    }

    /** Moves the one player into the page on screen and plays its theme. */
    private void play(VideoItemView itemView, int position) {
        // Guards against null from currentView and against -1 from findFirstVisibleItemPosition
        // when nothing is shown.
        if (itemView == null || position < 0 || position >= themes.size()) {
            return;
        }
        ThemeData data = themes.get(position);
        itemView.setPlayerView(playerView);
        itemView.setPreviewState(true);
        // If the player already holds this theme, the page takes the player back but playback is
        // not reset.
        if (playerView.isPlayingTheme(data)) {
            return;
        }
        // Reset stops the old video before the player leaves its old parent; the removal is
        // required because addView throws for a view that already has a parent.
        playerView.reset();
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        itemView.updateVoiceIcon();
        // A theme that is not a video leaves the player detached, so that page plays nothing.
        if (!data.isVideo()) {
            return;
        }
        ((ViewGroup) itemView.findViewById(R.id.view_video_item_video_parent)).addView(playerView);
        playerView.load(data, position);
    }

    private void onChildClick(View view, int position) {
        // Clicks at positions the list doesn't hold, such as -1, are dropped.
        if (position < 0 || position >= themes.size()) {
            return;
        }
        ThemeData data = themes.get(position);
        int id = view.getId();
        if (id == R.id.view_video_item_back) {
            finish();
        } else if (id == R.id.view_video_item_like) {
            VideoItemView itemView = currentView();
            if (itemView != null) {
                itemView.refreshLikeState();
            }
        } else if (id == R.id.view_video_item_voice_switch) {
            VideoItemView itemView = currentView();
            if (itemView != null) {
                itemView.toggleMute();
                // The shared player's mute follows the value VideoItemView reports after the
                // toggle.
                playerView.setIsMute(VideoItemView.isMuteStatic());
                itemView.updateVoiceIcon();
            }
        } else if (id == R.id.view_video_item_wallpaper || id == R.id.view_video_item_ring) {
            // The callback captures this flag to pick both the action and the failure toast.
            boolean wallpaper = id == R.id.view_video_item_wallpaper;
            AppInitializer.requestPermissionGroup(Manifest.permission_group.STORAGE, this, new AppInitializer.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (wallpaper) {
                        setWallpaper(data);
                    } else {
                        setRing(data);
                    }
                }

                @Override
                public void onDenied() {
                    toast(wallpaper ? "缺少存储权限，壁纸设置失败" : "缺少存储权限，铃声设置失败");
                }
            });
        } else if (id == R.id.view_video_item_set_show || id == R.id.view_video_item_set_show_preview) {
            // The sheet opens only for a theme that is not already current.
            if (!data.isCurrent()) {
                showSetSheet(data);
            }
        }
    }

    /**
     * The feed's choice sheet: the whole device (set here) or contacts (picked and set in
     * ContactSelectActivity, which posts event 16), with the device's or the video's sound.
     */
    private void showSetSheet(ThemeData data) {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
        view.findViewById(R.id.guide_view).setVisibility(View.GONE);
        RadioGroup type = view.findViewById(R.id.radio_group_type);
        RadioGroup ring = view.findViewById(R.id.radio_group_ring);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> sheet.dismiss());
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            sheet.dismiss();
            // The video's sound is used only when radio_ring_theme is checked; any other choice,
            // or no choice, gives false.
            boolean videoSound = ring.getCheckedRadioButtonId() == R.id.radio_ring_theme;
            // The contacts choice hands off to ContactSelectActivity. Its outcome arrives as event
            // 16 in onContactsSet, not through this callback.
            if (type.getCheckedRadioButtonId() == R.id.radio_type_contact) {
                ContactSelectActivity.start(this, data, videoSound);
                return;
            }
            PathUtil.setTheme(this, data, videoSound, success -> {
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    // The identity comparison marks exactly one theme current and clears the flag
                    // on all others; then every page is redrawn.
                    for (ThemeData theme : themes) {
                        theme.setCurrent(theme == data);
                    }
                    adapter.notifyDataSetChanged();
                }
                toast(success ? "来电秀设置成功" : "主题设置失败，请重试");
            });
        });
        sheet.setContentView(view);
        sheet.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsSet(CallEventMessage message) {
        if (message.getWhat() == 16) {
            // The payload is compared with the string "true"; anything else, including null, shows
            // the failure toast.
            toast("true".equals(message.getData()) ? "来电秀设置成功" : "主题设置失败，请重试");
        }
    }

    private void setWallpaper(ThemeData data) {
        // The shared player's current duration is passed along with the theme.
        PathUtil.downloadWallpaper(this, data, playerView.getDuration(), success -> {
            if (isFinishing()) {
                return;
            }
            if (!success) {
                toast("壁纸设置失败，请重试");
            } else if (VoiceUtil.setVideoWallpaper(this, PathUtil.getVideoPath(data.getName()), intent -> startActivityForResult(intent, 1000))) {
                VideoWallpaperService.startWallpaper(this);
                onActivityResult(1000, RESULT_OK, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; success means only that the wallpaper is running.
        if (requestCode == 1000) {
            toast(VoiceUtil.isWallpaperRunning(this) ? "壁纸设置成功" : "壁纸设置失败，请重试");
        }
    }

    private void setRing(ThemeData data) {
        PathUtil.setRingtone(this, data, success -> {
            if (isFinishing()) {
                return;
            }
            if (success) {
                // The ring name is saved only when setting the ringtone succeeds.
                CallShowSettings.saveString("currentRingName", data.getName());
            }
            toast(success ? "铃声设置成功" : "铃声设置失败，请重试");
        });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void onRedPackageClick(View view) {
        // Posts event code 13 through EventBusUtil.
        EventBusUtil.post(13);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the one shared player covers every page.
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    public void finish() {
        // layoutManager is still null if finish runs before initView, so the caller then gets -1;
        // an empty list also yields -1.
        setResult(RESULT_OK, new Intent().putExtra("data1", layoutManager == null ? -1 : layoutManager.findFirstVisibleItemPosition()));
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters first, then stops the shared player before the base teardown.
        EventBusUtil.unregister(this);
        playerView.stopPlayback();
        super.onDestroy();
    }
}
