/*
 * Sets the feed's first theme so its video is stored at PathUtil's video path. It then starts
 * SimpleVideoPlayActivity on that path and checks that the player runs once a surface is offered.
 * Every MediaPlayer created here emulates invalid-state errors, so isPlaying is true only if the
 * activity prepared and started it in a valid order.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;

import com.obraren.callshow.activity.SimpleVideoPlayActivity;
import com.obraren.callshow.base.bean.ThemeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.PathUtil;
import unnamed.RecommendTracker;

/** A theme's stored video played in SimpleVideoPlayActivity once its surface is there. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest extends ThemeTestBase {

    @Test
    public void storedVideoPlaysOnTheSurface() throws Exception {
        // As a device's MediaPlayer does: a call in the wrong state fails instead of passing unseen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        RecommendTracker feed = RecommendTracker.obtain("recommend_show");
        feed.refresh();
        ThemeData theme = waitFor(() -> feed.getThemeList().isEmpty() ? null : feed.getThemeList().get(0));
        Boolean[] done = new Boolean[1];
        // A bare activity, set up so that it can start another activity and record the intent in
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PathUtil.setTheme(host, theme, false, ok -> done[0] = ok);
        assertEquals(true, waitFor(() -> done[0]));

        // The activity's own start helper is used, and the intent is then read back from the
        // host's shadow and built by hand.
        SimpleVideoPlayActivity.start(host, PathUtil.getVideoPath());
        SimpleVideoPlayActivity screen = Robolectric.buildActivity(SimpleVideoPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The test calls the listener itself, as the view would when its surface became available,
        // with a 720 by 1280 size.
        screen.mCallTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(PathUtil.getVideoPath(), screen.videoPath);
        // ThemeTestBase gives every media source a 2000 ms duration and no preparation delay, so
        // prepare completes at once and the player can already be playing here.
        assertTrue(screen.player.isPlaying());
    }
}
