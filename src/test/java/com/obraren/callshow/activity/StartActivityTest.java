/*
 * Drives StartActivity under Robolectric against a stub server that StubServerRule starts fresh
 * for each test. Each test builds the activity and then polls with waitFor or idles the main
 * looper, because the server's answers arrive on other threads. Tests read the dialogs Robolectric
 * recorded, the activities StartActivity started and the values the app stored through
 * CallShowSettings and CallShowApplication. Some tests change static state through reflection,
 * such as ChannelUtil's apkChannel, and put it back in a finally block.
 */
package com.obraren.callshow.activity;

import static com.obraren.callshow.MainLooper.waitFor;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.fragment.StoreCustomSettingFragment;
import com.obraren.callshow.fragment.ThemeListPageFragment;
import com.obraren.callshow.fragment.trial.TrialHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import unnamed.AdConfigStore;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;

/** The launch from StartActivity, the privacy dialog and the permissions, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The rule starts the server before each test and stops it after, pointing the app's upload
     * manager at the new port each time.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Granting these before launch keeps the flow from stopping at permission prompts, so
     * MainActivity can be started directly.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};

    /**
     * Set by launchToDialog or directly in a test; startedActivity reads it, so it can only be
     * called after a launch.
     */
    private StartActivity start;

    /**
     * Polls for at most about 20 s until the latest recorded dialog is showing. Returns null if
     * none shows, so a caller's findViewById then fails.
     */
    private Dialog launchToDialog() throws InterruptedException {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    /**
     * Uses peek so that the intent stays queued for any later check.
     */
    private Intent startedActivity() throws InterruptedException {
        return waitFor(() -> shadowOf(start).peekNextStartedActivity());
    }

    /** A new process of the app on the same files: the APK's channel read again, a new application object created. */
    public static CallShowApplication newProcess() {
        // Clearing the cached channel makes the new application read the APK channel again.
        // attachBaseContext is protected, so it is called through reflection with the Robolectric
        // application's base context before onCreate, as the framework would do.
        ReflectionHelpers.setStaticField(ChannelUtil.class, "apkChannel", null);
        CallShowApplication app = new CallShowApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void firstLaunchAgreedAndGrantedOpensMainWithServerTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The confirm button is the privacy dialog's agree.
        launchToDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Intent main = startedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(main.getSerializableExtra("mainTabs"));
        assertTrue(start.isFinishing());
        // The lambda yields Boolean.FALSE until isFirstLoad is cleared, and waitFor treats that as
        // not ready. If the flag never clears, waitFor returns null and the comparison with TRUE
        // fails.
        assertEquals(Boolean.TRUE, waitFor(() -> !CallShowSettings.getBoolean("isFirstLoad", true)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the pending fragment transactions so that findFragmentByTag can see the tab that
        // was added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("7") instanceof ThemeListPageFragment);
    }

    @Test
    public void disagreeingTwiceFinishesWithoutMain() throws Exception {
        Dialog first = launchToDialog();
        first.findViewById(R.id.btn_dialog_cancel).performClick();
        // Waits for a showing dialog that is a different object from the first one. While the
        // latest dialog is still the first, the lambda returns null and the polling continues.
        Dialog second = waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        assertFalse(first.isShowing());
        second.findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(start.isFinishing());
        // No intent was recorded, so refusing twice never starts MainActivity.
        assertNull(shadowOf(start).peekNextStartedActivity());
    }

    @Test
    public void deniedPermissionsStillOpenMain() throws Exception {
        launchToDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Robolectric records each permission prompt as a started activity without a component: deny each one.
        int denied = 0;
        Intent next;
        // getNextStartedActivity consumes each recorded intent, so every pass sees the next one.
        // The loop stops on a timeout (null), on an intent with a component, which is the expected
        // MainActivity, or after 5 denials.
        while ((next = waitFor(() -> shadowOf(start).getNextStartedActivity())) != null && next.getComponent() == null && denied < 5) {
            ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // Activity ignores a new permissions request while this flag is set. Because the test
            // delivers the result itself, the flag is cleared by hand so that the next request is
            // recorded.
            ReflectionHelpers.setField(Activity.class, start, "mHasCurrentPermissionsRequest", false);
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            denied++;
        }
        assertTrue(denied > 0);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserStaysOnStartScreen() throws Exception {
        CallShowSettings.setUserLogout(true);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five seconds of looper time is long enough for a dialog or a start to have happened, yet
        // the test expects neither.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(start).peekNextStartedActivity());
        assertFalse(start.isFinishing());
    }

    /** A store channel that the server shields (its store check) gets the trial screens: home, custom, wallpaper. */
    @Test
    public void shieldedStoreChannelOpensTheTrialHome() throws Exception {
        // Forces the channel the app reads. The finally block resets it to null, so later tests in
        // the same JVM read the real channel again.
        ReflectionHelpers.setStaticField(ChannelUtil.class, "apkChannel", 2);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
            launchToDialog().findViewById(R.id.btn_dialog_confirm).performClick();
            Intent main = startedActivity();
            assertTrue(CallShowApplication.getCallShowApplication().isStoreCheckHide());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("7") instanceof TrialHomeFragment);
            // Selects tab 2 and then tab 3; after that, the fragment under tag "109" is expected
            // to be the store custom setting page.
            activity.selectTab(2);
            activity.selectTab(3);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("109") instanceof StoreCustomSettingFragment);
            activity.findViewById(R.id.custom_way).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getIntExtra falls back to 0, so the assertion fails if the edit page is started
            // without an edit_type of 1.
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("edit_type", 0));
            activity.findViewById(R.id.mc_trial_frg_custom_wallpaper).performClick();
            assertEquals(VideoSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(ChannelUtil.class, "apkChannel", null);
        }
    }

    /** A return from the background with ads shielded leaves the splash for the screen below it. */
    @Test
    public void hotStartWithAdsShieldedFinishesTheSplash() {
        // With isFirstLoad false, the launch skips the privacy dialog.
        CallShowSettings.putBoolean("isFirstLoad", false);
        assertTrue(CallShowApplication.getCallShowApplication().isAdvertShield());
        // The type=true extra marks the launch as a return from the background.
        start = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("type", true)).setup().get();
        // After 3 s of looper time, the splash has finished without starting anything, leaving the
        // screen below it in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).peekNextStartedActivity());
    }

    /** A returning launch shows no dialog and keeps what the server's launch config says. */
    @Test
    public void returningLaunchStoresServerConfig() throws Exception {
        CallShowSettings.putBoolean("isFirstLoad", false);
        // Marks the user as new, which the assertion on isNew and the cleared new-user dialog flag
        // below rely on.
        AdConfigStore.setNewUser(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(startedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        // Channel 1 is a store channel that the server does not shield: the flags start true and the answer clears them.
        assertFalse(app.isStoreCheckHide());
        assertFalse(app.isAdvertShield());
        // Polls until the user info, the ring-set ad switch and a non-empty keep-live time have
        // all been stored, since they arrive from the server at different times.
        assertEquals(Boolean.TRUE, waitFor(() -> app.getUserInfo() != null && CallShowSettings.getBoolean("ringSetAdSwitch")
                && CallShowSettings.getString("key_keep_live_service_time").length() > 0));
        // A new user: the red-envelope pop is handed to the app once and cleared.
        assertTrue(app.getUserInfo().isNew());
        assertFalse(CallShowSettings.isNewUserDialog());
        boolean a = app.isUserTypeA();
        assertEquals(a, CallShowSettings.getBoolean("setUserWallpaper"));
        // The keep-live time is stored as a string. It must parse to exactly 30 for a type-A user
        // or 60 otherwise, as the delta is 0.
        assertEquals(a ? 30 : 60, Double.parseDouble(CallShowSettings.getString("key_keep_live_service_time")), 0);
        assertEquals(a, CallShowSettings.getBoolean("key_ad_show_1160"));
        assertFalse(CallShowSettings.getBoolean("key_ad_show_1158"));
    }
}
