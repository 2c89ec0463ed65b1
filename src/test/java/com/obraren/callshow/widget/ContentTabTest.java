/*
 * Two Robolectric tests attach a content tab, let the main looper run, and check that the child
 * page the tab adds under a fixed tag is resumed and on screen. The video tab is hosted in a bare
 * FragmentActivity, while the idiom tab is opened through MainActivity's intent extras.
 */
package com.obraren.callshow.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.fragment.ChengYuFragment;
import com.obraren.callshow.fragment.SimpleKSShortVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The fun-video and idiom tabs host the SDK's content page once they are shown, the idiom tab also as the first page. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabTest {

    @Test
    public void videoTabShowsTheSdkContentPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimpleKSShortVideoFragment tab = new SimpleKSShortVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // idleFor moves the paused main looper's clock two seconds on, so work posted with up to
        // that delay runs before the look-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("simple_ks");
        // assertSame requires the tagged fragment to be the very object that the tab's contentPage
        // hands out, not just one of the same type.
        assertSame(tab.contentPage.getFragment(), page);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(page.isResumed() && page.getView().isShown());
    }

    @Test
    public void idiomTabOpenedFirstShowsItsContentAtOnce() {
        // Besides the tab to open, storeCheckHide is passed as false.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_IDIOM).putExtra("storeCheckHide", false)).setup().get();
        // Plain idle runs only tasks already due, so unlike the video test, no delayed work is
        // waited for.
        shadowOf(Looper.getMainLooper()).idle();
        ChengYuFragment tab = (ChengYuFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.TAB_IDIOM));
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("chengyu");
        // The null check comes first, so a missing page fails the assertion instead of throwing a
        // NullPointerException.
        assertTrue(page != null && page.isResumed() && page.getView().isShown());
    }
}
