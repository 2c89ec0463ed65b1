/*
 * Robolectric tests drive SettingCommonActivity under the stub server rule and check what each
 * settings row stores or changes. Before each test, the shared preferences file is committed,
 * Glide's singleton is torn down, and a 2048-byte file is written into the image cache folder.
 * Only then is the activity built, so the cache row has a known size to show. Asynchronous effects
 * are awaited with MainLooper.await on a condition. Dialogs are reached through the fragment
 * manager or ShadowDialog. settingsFileExists is package-visible so other tests here can share the
 * same setup step.
 */
package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.obraren.callshow.R;
import com.bumptech.glide.Glide;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.SettingCommonActivity;
import com.obraren.callshow.activity.StartActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;
import unnamed.CacheManager;
import unnamed.CallShowSettings;
import unnamed.ChannelUtil;
import unnamed.PathUtil;

/** The common settings screen: call show on/off, push switch, clear cache, copying the ids, account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingCommonTest {

    /**
     * The stub server rule every test runs under; the push test reads StubServer's static users
     * map directly.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private SettingCommonActivity activity;
    /**
     * A file of 2048 zero bytes in the image cache folder; the clear-cache test expects it shown
     * as 2.00KB and then removed.
     */
    private File imageCache;

    @Before
    public void setUp() throws Exception {
        settingsFileExists();
        // Glide is a singleton: one made in an earlier test keeps that test's (deleted) cache folder.
        Glide.tearDown();
        // The file goes in the folder CacheManager reports, so the screen's size calculation and
        // its clearing both see it.
        imageCache = new File(CacheManager.getInstance().getImageCachePath(RuntimeEnvironment.getApplication()), "tile.0");
        // The folder may not exist yet in a fresh sandbox, and Files.write fails when the parent
        // folder is missing.
        imageCache.getParentFile().mkdirs();
        Files.write(imageCache.toPath(), new byte[2048]);
        // Built after the file is written, so the first cache size the screen computes already
        // counts it.
        activity = Robolectric.buildActivity(SettingCommonActivity.class).setup().get();
    }

    /**
     * The settings file exists, as after the app's first run: without it every read (MODE_MULTI_PROCESS)
     * reloads it from disk, and overlapping reloads drop async writes that are still only in memory.
     */
    static void settingsFileExists() {
        // commit, unlike apply, returns only after the write, so the file is on disk before the
        // caller goes on.
        CallShowSettings.getPrefs().edit().commit();
    }

    @Test
    public void callShowOffNeedsTheConfirmAndOnTheDialerRole() throws Exception {
        // On a switch that starts on, the click asks for confirmation rather than turning it off;
        // the main looper must idle for the dialog fragment to be added.
        activity.mItemCallShow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("check_close_callshow");
        // Still on before the confirm: the click alone changes nothing.
        assertTrue(CallShowSettings.useCallshow());
        dialog.getDialog().findViewById(R.id.btn_sure).performClick();
        await("call show off", () -> !CallShowSettings.useCallshow());

        // With the dialer role held, one click turns call show back on with no dialog in between.
        shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        activity.mItemCallShow.performClick();
        await("call show on", CallShowSettings::useCallshow);
        assertTrue(activity.mItemCallShow.isSwitchChecked());
    }

    @Test
    public void pushSwitchIsStoredOnTheServer() throws Exception {
        // Read by reflection from the stub server; it is empty until the app sends its first push
        // status.
        Map<String, Object> users = ReflectionHelpers.getStaticField(StubServer.class, "users");
        activity.mCallPush.performClick();
        // The switch state after the first click; the final check expects pushStatus 1 when this
        // is true and 0 otherwise.
        boolean on = activity.mCallPush.isSwitchChecked();
        // Waits until the first click has reached the server and created a user record.
        await("push status sent", () -> !users.isEmpty());
        activity.mCallPush.performClick();
        // Only one user record is expected, so the map's first value is taken and its pushStatus
        // is read by reflection as an int.
        await("push status changed", () -> (int) ReflectionHelpers.getField(users.values().iterator().next(), "pushStatus") == (on ? 1 : 0));
    }

    @Test
    public void clearCacheEmptiesImageAndTempFoldersAfterTheConfirm() throws Exception {
        // The 2048 bytes from setUp show as 2.00KB; waiting for this makes sure the size was
        // computed before anything is cleared.
        await("cache size shown", () -> "2.00KB".equals(activity.mItemCleanCache.getContent().toString()));
        // A second file at the app's temp path, so the test shows that clearing covers it as well
        // as the image folder.
        File temp = new File(PathUtil.getTempFilePath());
        Files.write(temp.toPath(), new byte[10]);
        activity.mItemCleanCache.performClick();
        // The confirm is a plain AlertDialog, and its positive button runs the clearing.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("cache cleared", () -> "0B".equals(activity.mItemCleanCache.getContent().toString()));
        // Both files must be gone, not just the shown size reset to 0B.
        assertTrue(!imageCache.exists() && !temp.exists());
    }

    @Test
    public void longPressCopiesDeviceAndChannelIds() {
        // A long press on the action bar's tip view copies the ids to the clipboard.
        activity.mActionBar.findViewById(R.id.tv_coin_tip).performLongClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text doubles as the failure message; it must start with the device label and
        // carry the channel label followed by ChannelUtil's channel.
        assertTrue(text, text.startsWith("设备号：") && text.contains("渠道号：" + ChannelUtil.getChannel()));
    }

    /** A confirmed account cancellation makes the next launch stop on the start screen. */
    @Test
    public void confirmedCancellationStopsTheNextLaunch() throws Exception {
        // Opens an AlertDialog whose positive button confirms the cancellation.
        activity.mLogoutAccount.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The flag is stored asynchronously, so it is awaited before the next launch reads it.
        await("logout stored", CallShowSettings::isUserLogout);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five seconds of main looper time lets any delayed step of the launch run; afterwards
        // nothing may have been started and the start screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(start).peekNextStartedActivity());
        assertFalse(start.isFinishing());
    }
}
