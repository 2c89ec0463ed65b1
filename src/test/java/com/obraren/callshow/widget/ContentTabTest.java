package com.obraren.callshow.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.fragment.SimpleKSShortVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The fun-video tab hosts the short-video SDK's content page once it is shown. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabTest {

    @Test
    public void videoTabShowsTheSdkContentPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimpleKSShortVideoFragment tab = new SimpleKSShortVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("simple_ks");
        assertSame(tab.contentPage.getFragment(), page);
        assertTrue(page.isResumed() && page.getView().isShown());
    }
}
