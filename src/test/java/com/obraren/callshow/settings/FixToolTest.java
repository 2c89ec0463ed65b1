/*
 * Tests FixToolActivity, opened from the mine page's fix-guide item. Its expandable adapter lists
 * the special permissions in a not-granted group first and a granted group last. setUp opens the
 * mine page, clicks the item and keeps a controller on the started intent without setting it up,
 * so each test can change device state first. One test grants the overlay, write-settings and
 * notification access while away from the one-key fix, then checks the fix count and the
 * all-allowed view. The other opens a single permission, returns, and answers the dialog so that
 * the permission moves to the granted group.
 */
package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.base.CallShowApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.CallShowSettings;

/** The fix tool from the mine page lists the special permissions and fixes them, one key or one by one. */
@RunWith(RobolectricTestRunner.class)
public class FixToolTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private ActivityController<FixToolActivity> controller;

    @Before
    public void setUp() throws Exception {
        SettingCommonTest.settingsFileExists();
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
        SettingsHubTest.openMine(false).getView().findViewById(R.id.rly_fix_guide).performClick();
        // Built but not yet set up, so each test can change the device state before onCreate runs.
        controller = Robolectric.buildActivity(FixToolActivity.class, SettingsHubTest.started(FixToolActivity.class));
    }

    /** Back from the system page that the tool opened. */
    private void returnFromSettings() {
        ShadowActivity.IntentForResult page = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull(page);
        // The result is delivered between pause and resume, the order Android uses when a started
        // activity returns.
        controller.pause();
        shadowOf(controller.get()).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
    }

    @Test
    public void oneKeyFixCountsTheFixWhenAllAreGranted() throws Exception {
        // Set before setup, so the activity is created with this manufacturer; the assertion below
        // expects the one-key view to be visible then.
        ShadowBuild.setManufacturer("Xiaomi");
        FixToolActivity fix = controller.setup().get();
        assertEquals(View.VISIBLE, fix.mOneKeyView.getVisibility());
        // Group 0 is the not-granted group, shown before any fixing.
        assertEquals("未开启", fix.adapter.getGroup(0));
        fix.mOneKeyBtn.performClick();
        // The user turns on the overlay, the system settings and the notification access.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(fix.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), fix.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Lists a component in the app's package in the secure setting that holds the enabled
        // notification listeners.
        Settings.Secure.putString(fix.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(fix, "Listener").flattenToString());
        returnFromSettings();
        // The count must reach exactly 1 after the single one-key fix, once the return finds
        // everything granted.
        await("fix counted", () -> CallShowSettings.getOnekeyFixCount() == 1);
        assertEquals(View.GONE, fix.mOneKeyView.getVisibility());
        assertEquals(View.VISIBLE, fix.mAllPermissionsAllowView.getVisibility());
    }

    @Test
    public void permissionTheUserSaysIsOnMovesToTheGrantedGroup() {
        FixToolActivity fix = controller.setup().get();
        int overlay = 0;
        // Finds the index of the child in group 0 whose permission id is 1.
        while (fix.adapter.getChild(0, overlay).getPermissionId() != 1) {
            overlay++;
        }
        // getChildView builds that row with a throwaway parent, so its open button can be clicked
        // without laying out the list.
        fix.adapter.getChildView(0, overlay, false, null, new FrameLayout(fix)).findViewById(R.id.btn_open).performClick();
        returnFromSettings();
        // Back from settings with nothing granted, the activity asks the user; the positive answer
        // marks the permission as on.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The granted group is the last one, however many groups there are.
        int granted = fix.adapter.getGroupCount() - 1;
        assertEquals("已开启", fix.adapter.getGroup(granted));
        boolean found = false;
        for (int i = 0; i < fix.adapter.getChildrenCount(granted); i++) {
            found |= fix.adapter.getChild(granted, i).getPermissionId() == 1;
        }
        assertTrue(found);
    }
}
