/*
 * Robolectric tests of TestSettingActivity, the page that edits the device id, channel id, version
 * code and server environment. The first test reaches the page through the settings row and saves.
 * It then simulates a new process with StartActivityTest.newProcess and reads RequestUtil's common
 * parameters and base URL. The second test opens the page directly with a non-numeric version code
 * and checks that neither the channel nor the environment was written.
 */
package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.StartActivityTest;
import com.obraren.callshow.activity.TestSettingActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.util.RequestUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import unnamed.CallShowSettings;

/** Test settings: the edited ids are the request header's after a restart; a non-numeric version code saves nothing. */
@RunWith(RobolectricTestRunner.class)
public class TestSettingTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // Commits the settings file first, as the common settings test does, so asynchronous saves
        // are not lost to reloads.
        SettingCommonTest.settingsFileExists();
    }

    /**
     * From the settings page's test row: after the restart that the page asks for, the request header carries
     * the saved ids, and the release environment chosen there uses the release host.
     */
    @Test
    public void savedIdsAndReleaseSwitchHoldAfterARestart() throws Exception {
        // The test row is opened from the non-audit mine page, where the settings show it.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
        SettingsHubTest.openSettings().mItemTestSetting.performClick();
        TestSettingActivity activity = Robolectric.buildActivity(TestSettingActivity.class,
                SettingsHubTest.started(TestSettingActivity.class)).setup().get();
        activity.mEdtDeviceId.setText("dev-42");
        // The surrounding spaces are expected to be trimmed, leaving 9001.
        activity.mEdtChannelId.setText(" 9001 ");
        activity.mEdtVersionCode.setText("77");
        // A fresh install starts in the test environment, so this click selects release before
        // saving.
        activity.mItemSwitchEnvironment.performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        // The save is asynchronous: all four values must be stored, with the channel trimmed and
        // the version code parsed to 77.
        await("saved", () -> "dev-42".equals(CallShowSettings.getDeviceId()) && CallShowSettings.isReleaseEnvironment()
                && "9001".equals(CallShowSettings.getChannelId()) && CallShowSettings.getVersionCode() == 77);
        // A simulated new process, standing for the restart the page asks for, in the non-audit
        // variant.
        StartActivityTest.newProcess().setIsStoreCheckHide(false);
        Map<String, Object> phead = RequestUtil.buildCommonParams();
        assertEquals("dev-42", phead.get("phoneid"));
        assertEquals("9001", phead.get("channel"));
        // cversion is expected as an Integer, so the expected value is the int 77 and not the
        // string.
        assertEquals(77, phead.get("cversion"));
        // With the callshow.server property cleared, the base URL is expected to be the release
        // host chosen above.
        System.clearProperty("callshow.server");
        assertEquals("https://www.app.example", RequestUtil.getBaseUrl());
    }

    @Test
    public void nonNumericVersionCodeSavesNothing() throws Exception {
        TestSettingActivity activity = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        // The environment as it is now; a failed save must leave it like this even though the
        // switch was clicked.
        boolean release = CallShowSettings.isReleaseEnvironment();
        activity.mItemSwitchEnvironment.performClick();
        activity.mEdtChannelId.setText("5");
        activity.mEdtVersionCode.setText("x");
        activity.findViewById(R.id.btn_sure).performClick();
        // The toast is checked at once, with no wait.
        assertEquals("版本号无效", ShadowToast.getTextOfLatestToast());
        // A short pause gives any asynchronous write time to land, so the two checks that nothing
        // changed would catch a save.
        Thread.sleep(100);
        assertNotEquals("5", CallShowSettings.getChannelId());
        assertEquals(release, CallShowSettings.isReleaseEnvironment());
    }
}
