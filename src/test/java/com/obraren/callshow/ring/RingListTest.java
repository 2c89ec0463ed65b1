package com.obraren.callshow.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.ring.fragment.RingChildListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;
import unnamed.CollectedRingDao;

/** Jobs 18-20: the ring tab's list from the server, set as default ringtone, collect. */
@RunWith(RobolectricTestRunner.class)
public class RingListTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty("callshow.server", "http://127.0.0.1:" + StubServer.start(0));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the value is there (the server answers on other threads), at most 20 s. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private RingChildListFragment openList() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RingChildListFragment fragment = RingChildListFragment.newInstance("热门", "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.adapter != null && !fragment.adapter.getData().isEmpty());
        return fragment;
    }

    private static View rowView(RingChildListFragment fragment, int position, int id) {
        RecyclerView list = fragment.rvRingList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listShowsTheCategorysRingsAndPlaysTheTappedOne() throws Exception {
        RingChildListFragment fragment = openList();
        assertEquals("ring1", fragment.adapter.getItem(0).getId());
        assertEquals("清晨", fragment.adapter.getItem(0).getTitle());
        rowView(fragment, 0, R.id.cl_ring_item).performClick();
        assertEquals(0, fragment.adapter.getPlayPosition());
    }

    @Test
    public void setAsDefaultMakesTheDownloadedRingTheRingtone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_set_crbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        Uri ringtone = waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(fragment.requireContext(), RingtoneManager.TYPE_RINGTONE));
        File file = new File(ringtone.getPath());
        assertTrue(file.getName().endsWith("清晨.aac"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void collectTogglesTheStoredRing() throws Exception {
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_collect).performClick();
        assertTrue(CollectedRingDao.isCollected("ring1"));
        rowView(fragment, 0, R.id.tv_collect).performClick();
        assertFalse(CollectedRingDao.isCollected("ring1"));
    }
}
