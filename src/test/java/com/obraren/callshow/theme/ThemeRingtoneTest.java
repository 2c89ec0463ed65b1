/*
 * Taps the feed's ring button and waits for the currentRingName setting. It then checks that the
 * device's default ringtone points at a non-empty file named after the theme's id. The second test
 * first stores a current call show, so the ring flow asks to clear it before setting the ring.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.net.Uri;

import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.CallShowSettings;
import unnamed.PathUtil;

/** The feed theme's audio set as the device ringtone, after the ring ad. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRingtoneTest extends ThemeTestBase {

    @Test
    public void ringButtonMakesTheDownloadedAudioTheRingtone() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_ring).performClick();
        // getString is expected to give an empty string until the ring is set; the lambda turns
        // that into null so waitFor keeps polling.
        String ringName = waitFor(() -> CallShowSettings.getString("currentRingName").isEmpty() ? null : CallShowSettings.getString("currentRingName"));
        assertEquals(shown.getName(), ringName);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(feed.requireContext(), RingtoneManager.TYPE_RINGTONE);
        // The ringtone Uri's path is read as a local file path.
        File file = new File(ringtone.getPath());
        // The audio file is named by the theme id, unlike the wallpaper video, which is named by
        // the theme name.
        assertTrue(file.getName().startsWith(shown.getThemeId()));
        assertTrue(file.length() > 0);
    }

    /** With a call show already set, the user is first asked to clear it; clearing it still sets the ring. */
    @Test
    public void setCallShowIsClearedOnAskAndTheRingIsStillSet() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        // Storing the second theme makes a call show current before the tap.
        PathUtil.saveThemeData(feed.themeList.get(1));
        itemView(feed, R.id.view_video_item_ring).performClick();
        Dialog ask = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        // Confirms clearing the current call show.
        ask.findViewById(R.id.btn_positive).performClick();
        // Checked at once without waiting, so the clear must be done by the time the click
        // returns.
        assertNull(PathUtil.getCurrentTheme());
        assertEquals(feed.themeList.get(0).getName(),
                waitFor(() -> CallShowSettings.getString("currentRingName").isEmpty() ? null : CallShowSettings.getString("currentRingName")));
    }
}
