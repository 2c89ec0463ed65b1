/*
 * A Robolectric test that launches StartActivity with a StubServerRule in place and with
 * isFirstLoad false. It waits for the splash ad view to appear in mAdContainer and checks that
 * MainActivity has not started while the ad is showing. It then waits for the launch to go on and
 * start MainActivity. tearDown clears SceneAdSdk's static application, so the next test does not
 * see this test's application in it.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallShowSettings;

/** The launch's splash ad ("20") shows through the ad stand-in, and MainActivity opens once it closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @After
    public void tearDown() {
        // Nulls the SDK's static application so that no state from this launch reaches the next
        // test.
        ReflectionHelpers.setStaticField(SceneAdSdk.class, "application", null);
    }

    @Test
    public void splashAdShowsThenTheLaunchGoesOn() throws Exception {
        CallShowSettings.putBoolean("isFirstLoad", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The ad view is the container's first child, and the test waits until it has been added.
        TextView ad = waitFor(() -> (TextView) start.mAdContainer.getChildAt(0));
        assertEquals("Ad", ad.getText().toString());
        // No activity may be started while the ad is still showing.
        assertNull(shadowOf(start).peekNextStartedActivity());
        // peek does not remove the recorded intent, and the wait ends once the ad closes and the
        // launch starts the next screen.
        Intent main = waitFor(() -> shadowOf(start).peekNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
