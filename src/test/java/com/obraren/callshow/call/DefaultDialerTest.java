/*
 * Checks when and how the app asks to become the default dialer. SetDefaultDialerDialog's positive
 * button starts a role request through RoleManager, and CallShowPermission.isGranted reports the
 * role once it is held. PathUtil.shouldShowDefaultDialerDialog decides whether to ask, based on a
 * saved theme and the held role, and says yes only once. The last test checks that MainActivity's
 * home tab shows the prompt by itself once a theme is saved.
 */
package com.obraren.callshow.call;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.dialog.SetDefaultDialerDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallShowPermission;
import unnamed.PathUtil;

/** The app asks once, after a theme is set, to become the default dialer (the home page asks), and the role grant makes it so. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDialerTest {

    /**
     * Starts the stub server for each test and points the app's upload manager at it.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private AppCompatActivity activity;
    private RoleManager roles;

    @Before
    public void setUp() {
        // PathUtil's static boxStore is reset before each test, so nothing from an earlier test's
        // store is reused.
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The activity's RoleManager is shadowed, so the tests can add and remove held roles
        // directly.
        roles = activity.getSystemService(RoleManager.class);
    }

    /**
     * Saving any theme through PathUtil is the condition the prompt waits for.
     */
    private static void setTheme() {
        ThemeData theme = new ThemeData();
        theme.setId("t");
        theme.setImageUrl("http://127.0.0.1/t.jpg");
        PathUtil.saveThemeData(theme);
    }

    @Test
    public void dialogRequestsTheDialerRoleAndTheGrantIsSeen() {
        SetDefaultDialerDialog.show(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button starts the role request for a result, so the test reads it from the
        // for-result queue.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        assertFalse(CallShowPermission.isGranted(activity));
        shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
        // isGranted flips to true only once the role is held. The OK result is then delivered to
        // the activity the way the system would return it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(CallShowPermission.isGranted(activity));
    }

    @Test
    public void askedOnlyOnceAfterAThemeAndNeverWhenAlreadyDialer() {
        // Without a saved theme, the check says no. With a theme but the role held, it still says
        // no.
        assertFalse(PathUtil.shouldShowDefaultDialerDialog());
        setTheme();
        shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
        assertFalse(PathUtil.shouldShowDefaultDialerDialog());
        shadowOf(roles).removeHeldRole(RoleManager.ROLE_DIALER);
        assertTrue(PathUtil.shouldShowDefaultDialerDialog());
        // The first true answer is used up, so asking again right away returns false.
        assertFalse(PathUtil.shouldShowDefaultDialerDialog());
    }

    @Test
    public void homePageShownFirstAsksOnceAThemeIsSet() throws Exception {
        setTheme();
        // The theme list guide is marked as shown first, so the AlertDialog the wait finds is
        // expected to be the dialer prompt.
        activity.getSharedPreferences("screen_state", Context.MODE_PRIVATE).edit().putBoolean("theme_list_guide_shown", true).commit();
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_HOME)).setup();
        // Polls the shown dialogs for the first AlertDialog that is still showing; null keeps the
        // wait going.
        AlertDialog prompt = waitFor(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).findFirst().orElse(null));
        assertEquals("来电秀需要设为默认拨号应用后才能在来电时显示", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }
}
