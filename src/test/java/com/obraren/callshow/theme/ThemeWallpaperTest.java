package com.obraren.callshow.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;

import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 9: the feed theme's video given to the live wallpaper, and the system's wallpaper preview opened on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThemeWallpaperTest.NoLiveWallpaper.class)
public class ThemeWallpaperTest extends ThemeTestBase {

    /** Robolectric 4.18.1's own WallpaperManager shadow can't load on SDK 35 (it names the SDK 36 WallpaperDescription). */
    @Implements(WallpaperManager.class)
    public static class NoLiveWallpaper {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }
    }

    @Test
    public void wallpaperButtonGivesTheVideoToTheWallpaperService() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_wallpaper).performClick();
        ShadowActivity.IntentForResult chooser = waitFor(() -> shadowOf(feed.requireActivity()).peekNextStartedActivityForResult());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(feed.requireContext(), VideoWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        File video = new File(VideoWallpaperService.getVideoPath(feed.requireContext()));
        assertTrue(video.getName().startsWith(shown.getName()));
        assertTrue(video.length() > 0);
    }
}
