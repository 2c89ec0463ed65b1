/*
 * A Robolectric test that launches StartActivity with a StubServerRule in place and with
 * isFirstLoad false, then follows it into MainActivity. It checks that the new-user pop is flagged
 * as showing, that MainActivity opens the first theme's details at position 0 and sets the
 * topic-list guide flag, and that closing the pop adds a TextView guide on top of the content
 * view. setUp replaces the default EventBus, so each run starts with a bus that nothing has
 * registered on.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.dialog.NewUserGuideDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallShowSettings;

/**
 * The server's new-user pop (/feature/config) shows NewUserGuideDialog on the main screen and makes a new
 * user's first home list open its first theme, once; closing the pop lets the home list offer its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGuideTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // A fresh default bus: the home lists of earlier tests would take the guide's event.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void newUserPopShowsAndItsCloseLetsTheHomeListOfferItsGuide() throws Exception {
        CallShowSettings.putBoolean("isFirstLoad", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This takes the start screen's recorded intent so the next step builds MainActivity from
        // the same extras.
        Intent mainIntent = waitFor(() -> shadowOf(start).getNextStartedActivity());
        // The pop's showing flag must be set before MainActivity is built, since the main screen's
        // checks run during its setup.
        waitFor(() -> CallShowApplication.getCallShowApplication().isNewUserDialogShowing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent opened = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ThemeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A default of -1 makes a missing position extra fail the assertion instead of passing as
        // 0.
        assertEquals(0, opened.getIntExtra("position", -1));
        // The topic-list guide flag is stored, which marks the first theme as already opened,
        // once.
        assertTrue(CallShowSettings.getBoolean("key_TopicListGuidelines", false));

        NewUserGuideDialog pop = (NewUserGuideDialog) main.getSupportFragmentManager().findFragmentByTag("NewUserGuideDialog");
        assertTrue(pop.getDialog().isShowing());
        // Closing the pop is what lets the home list add its guide.
        pop.findViewById(R.id.iv_close).performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The guide is added as the content view's last child, so the test waits until that child
        // is a TextView.
        View guide = waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof TextView ? content.getChildAt(content.getChildCount() - 1) : null);
        assertFalse(CallShowApplication.getCallShowApplication().isNewUserDialogShowing());
        assertEquals("点击查看「晨光」，设为你的来电秀", ((TextView) guide).getText().toString());
    }
}
