/*
 * Drives the live wallpaper flow of the feed and of the details page against a WallpaperManager
 * whose getWallpaperInfo returns the static running field. A set first stores the video and starts
 * the system's change-live-wallpaper preview for the app's VideoWallpaperService. The test then
 * acts as the user by filling running and returning RESULT_OK. With running filled, a second set
 * opens no preview and earns coins again. The field is shared by all tests and is reset after each
 * one.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.CallShowSettings;
import unnamed.RecommendTracker;

/** The feed theme's video set as the live wallpaper through the system's preview, then again while it runs; refused storage stops it; the details set it too. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThemeWallpaperTest.LiveWallpaper.class)
public class ThemeWallpaperTest extends ThemeTestBase {

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow can't load on SDK 35 (it names the SDK 36 WallpaperDescription):
     * this one answers the live wallpaper that the system runs, which the test sets as the system's preview would.
     */
    @Implements(WallpaperManager.class)
    public static class LiveWallpaper {
        /**
         * Null means no live wallpaper is running; tests fill it after the preview answers OK.
         */
        static WallpaperInfo running;

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            // Answers every WallpaperManager query for the running wallpaper in place of the
            // platform.
            return running;
        }
    }

    @After
    public void noWallpaper() {
        // Without this reset, a wallpaper set in one test would appear to be running in the next,
        // and that test's set would skip the preview.
        LiveWallpaper.running = null;
    }

    @Test
    public void videoSetInTheSystemPreviewRunsAsTheWallpaper() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_wallpaper).performClick();
        // peek leaves the request queued, and it is taken off the queue later, before the second
        // tap.
        ShadowActivity.IntentForResult chooser = waitFor(() -> shadowOf(feed.requireActivity()).peekNextStartedActivityForResult());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        // The component the preview is asked to show.
        ComponentName service = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        Context context = feed.requireContext();
        assertEquals(new ComponentName(context, VideoWallpaperService.class), service);
        File video = new File(VideoWallpaperService.getVideoPath(context));
        // The stored video file is named from the theme name and already has content when the
        // preview opens.
        assertTrue(video.getName().startsWith(shown.getName()));
        assertTrue(video.length() > 0);

        // The user sets it in the preview: the system runs the named service (from the manifest) and answers OK.
        LiveWallpaper.running = new WallpaperInfo(context, context.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(service), PackageManager.GET_META_DATA));
        // Delivers the preview's OK to the activity, as onActivityResult would receive it.
        shadowOf(feed.requireActivity()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // Coins are added after the result is handled, so this waits for the first reward.
        waitFor(() -> CallShowSettings.getCoinTotal() > 0);
        assertFalse(CallShowSettings.isFirstSetWallpaper());
        // A set earns 100 coins here, starting from a total of zero.
        assertEquals(100, CallShowSettings.getCoinTotal());

        // Set again while it runs: no preview opens, and the set is answered and rewarded again.
        shadowOf(feed.requireActivity()).getNextStartedActivityForResult();
        // Moves the main looper's clock past ClickUtil's 500 ms double-tap window, so the next tap
        // counts as a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        itemView(feed, R.id.view_video_item_wallpaper).performClick();
        waitFor(() -> CallShowSettings.getCoinTotal() > 100);
        // A second reward of 100 coins, for 200 in all.
        assertEquals(200, CallShowSettings.getCoinTotal());
        // Null because the earlier request was taken off the queue and getWallpaperInfo now
        // reports the app's own service, so no preview starts.
        assertNull(shadowOf(feed.requireActivity()).peekNextStartedActivityForResult());
    }

    @Test
    public void refusedStorageStopsTheWallpaperWithItsTip() throws Exception {
        grantAllButStorage();
        RecommendShowFragment feed = openFeed();
        Activity main = feed.requireActivity();
        itemView(feed, R.id.view_video_item_wallpaper).performClick();
        // Refuses the prompt, filling every result with PERMISSION_DENIED.
        answerStoragePrompt(main, false);
        // Yields null until a toast is shown.
        waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals("缺少存储权限，壁纸设置失败", ShadowToast.getTextOfLatestToast());
        // The service has no video path stored after the refusal.
        assertNull(VideoWallpaperService.getVideoPath(main));
    }

    /** The details page's own wallpaper and ring buttons: the video runs as the wallpaper, the audio becomes the ringtone. */
    @Test
    public void detailsSetTheWallpaperAndTheRingtone() throws Exception {
        grantAll();
        // The details page opened at position 1, which holds the feed's second theme.
        ThemeDetailsActivity details = openDetails(1);
        ThemeData shown = RecommendTracker.obtain("recommend_show").getThemeList().get(1);
        itemView(details, 1, R.id.view_video_item_wallpaper).performClick();
        ShadowActivity.IntentForResult chooser = waitFor(() -> shadowOf(details).peekNextStartedActivityForResult());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertTrue(new File(VideoWallpaperService.getVideoPath(details)).getName().startsWith(shown.getName()));
        // Acts as the user confirming in the preview, for the component named in the intent.
        LiveWallpaper.running = new WallpaperInfo(details, details.getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setComponent(chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)), PackageManager.GET_META_DATA));
        shadowOf(details).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The success toast is checked right after the result, without waiting.
        assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast());

        // The ring button on the same page, now that the wallpaper is set.
        itemView(details, 1, R.id.view_video_item_ring).performClick();
        assertEquals(shown.getName(), waitFor(() -> CallShowSettings.getString("currentRingName").isEmpty() ? null : CallShowSettings.getString("currentRingName")));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_RINGTONE);
        // The ringtone file is named by the theme id.
        assertTrue(new File(ringtone.getPath()).getName().startsWith(shown.getThemeId()));
    }
}
