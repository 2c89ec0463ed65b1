package com.obraren.callshow.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.RingtoneManager;
import android.net.Uri;

import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.CallShowSettings;

/** Job 10: the feed theme's audio set as the device ringtone, after the ring ad. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRingtoneTest extends ThemeTestBase {

    @Test
    public void ringButtonMakesTheDownloadedAudioTheRingtone() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_ring).performClick();
        String ringName = waitFor(() -> CallShowSettings.getString3("currentRingName").isEmpty() ? null : CallShowSettings.getString3("currentRingName"));
        assertEquals(shown.getName(), ringName);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(feed.requireContext(), RingtoneManager.TYPE_RINGTONE);
        File file = new File(ringtone.getPath());
        assertTrue(file.getName().startsWith(shown.getThemeId()));
        assertTrue(file.length() > 0);
    }
}
