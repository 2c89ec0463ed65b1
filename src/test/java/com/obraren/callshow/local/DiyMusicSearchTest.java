/*
 * Robolectric tests that drive SearchDiyMusicActivity with a StubServerRule in place. They type a
 * query, click search and wait for the list to fill, then check the rows, paging, emptying, and
 * the EventBus post made when a ring is chosen. A Receiver is registered on the default EventBus
 * before each test and unregistered after it, and records the Events posted in between so the
 * assertions can read them.
 */
package com.obraren.callshow.local;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.SearchDiyMusicActivity;
import com.obraren.callshow.bean.ChooseDiyMusicResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.Event;

/** A DIY music search lists the server's rings, and the chosen one is posted as event 35. */
@RunWith(RobolectricTestRunner.class)
public class DiyMusicSearchTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    public static class Receiver {
        /**
         * Events are kept in posting order, so index 0 is the first post after registration.
         */
        final List<Event> events = new ArrayList<>();

        @Subscribe
        public void onEvent(Event event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests, so without this a receiver from an earlier test
        // would keep collecting posts.
        EventBus.getDefault().unregister(receiver);
    }

    @Test
    public void searchListsMatchesAndTheChosenOneIsPosted() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be found and clicked.
        SearchDiyMusicActivity activity = Robolectric.buildActivity(SearchDiyMusicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_ring)).setText(" 晨 ");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_search_ring);
        // Row 1 only gets a view holder after the server's answer has arrived and the list has
        // laid out, so the test waits for it before asserting.
        waitFor(() -> list.findViewHolderForAdapterPosition(1));
        // The query has spaces around it, yet two results are still expected for it.
        assertEquals(2, activity.musicList.size());
        assertNotNull(list.findViewHolderForAdapterPosition(1));
        assertEquals("晨钟", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ring_title)).getText().toString());

        // With the default EventBus delivery mode, the post reaches the receiver on the posting
        // thread during this click, so the event can be read without waiting.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_choose).performClick();
        assertEquals(35, receiver.events.get(0).getWhat());
        ChooseDiyMusicResult chosen = (ChooseDiyMusicResult) receiver.events.get(0).getData();
        assertEquals("晨钟", chosen.title);
        // Only the end of the path is checked, not the full URL.
        assertTrue(chosen.audiourl.endsWith("/media/tone.wav"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNextPageIsAddedOnceAndASearchWithoutMatchesEmptiesTheList() throws Exception {
        SearchDiyMusicActivity activity = Robolectric.buildActivity(SearchDiyMusicActivity.class).setup().get();
        // With one ring per page, the first search gives one result and the next page gives the
        // second one.
        activity.pageSize = 1;
        ((EditText) activity.findViewById(R.id.et_search_ring)).setText("晨");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> !activity.musicList.isEmpty());
        // This calls the load-more callback directly with the activity's own refresh layout, as a
        // pull-up gesture would.
        activity.onLoadMore(activity.mRefreshLayout);
        waitFor(() -> activity.musicList.size() > 1);
        // Two rings, and not three, shows that the next page was appended exactly once.
        assertEquals(2, activity.musicList.size());
        // The adapter must hold the same two rings, so the screen matches musicList.
        assertEquals(2, activity.adapter.getData().size());

        ((EditText) activity.findViewById(R.id.et_search_ring)).setText("无此铃声");
        activity.findViewById(R.id.tv_search).performClick();
        // A search with no matches must clear the earlier results, not keep them.
        waitFor(() -> activity.musicList.isEmpty());
        // The adapter has to be emptied too, or old rows would stay on screen.
        assertEquals(0, activity.adapter.getData().size());
    }
}
