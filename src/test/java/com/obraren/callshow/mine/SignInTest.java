/*
 * A Robolectric test that hosts TaskCenterFragment in a bare FragmentActivity with a
 * StubServerRule in place. It waits until the sign state and the header's user info have loaded,
 * signs in through the dialog's normal-sign button, and expects 10 more points. It then taps sign
 * again, confirms the dialog that follows, reloads, lets about a second pass, and expects neither
 * the points nor the signed state to change.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.fragment.TaskCenterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.AdConfigStore;

/** The task centre's sign button signs in once a day and adds the day's points. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void signInAddsTheDaysPointsOnce() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskCenterFragment fragment = new TaskCenterFragment();
        // commitNow attaches the fragment at once, so its views and loading have started before
        // the waits below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.signState != null && fragment.headerView.userInfo != null);
        // Points are compared relative to this starting value, so the stub user's starting points
        // do not matter.
        int before = AdConfigStore.getPoint();

        fragment.headerView.findViewById(R.id.btn_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal_sign).performClick();
        // Here the day's sign-in is worth 10 points: for example, 50 before gives 60 after.
        waitFor(() -> AdConfigStore.getPoint() == before + 10 && fragment.signState.isSignToday());

        fragment.headerView.findViewById(R.id.btn_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On a day already signed, the second tap is expected to show a dialog that is only
        // confirmed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        fragment.loadData();
        // Nothing marks the end of a second sign-in that should not happen, so this runs 1 s of
        // main-looper time in ten 100 ms steps and sleeps 50 ms each round for background
        // responses.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The total stays at the single sign-in's value.
        assertEquals(before + 10, AdConfigStore.getPoint());
        assertTrue(fragment.signState.isSignToday());
    }
}
