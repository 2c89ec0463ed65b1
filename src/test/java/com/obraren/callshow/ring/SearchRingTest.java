/*
 * Drives SearchRingActivity against the stub server. A search with a keyword fills the result
 * adapter and saves the keyword in SearchHistoryStore. Clearing the history through its confirm
 * dialog empties the store and hides the history block. A whitespace-only keyword neither searches
 * nor is stored.
 */
package com.obraren.callshow.ring;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.ring.activity.SearchRingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SearchHistoryStore;

/** A ring search lists the server's matches and keeps the keyword; clearing empties the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchRingTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void searchKeepsTheKeywordAndClearEmptiesIt() throws Exception {
        SearchRingActivity activity = Robolectric.buildActivity(SearchRingActivity.class).setup().get();
        activity.etSearchRing.setText("海风");
        activity.tvSearch.performClick();
        // The reply is bound asynchronously, so waitFor polls until the adapter has rows.
        waitFor(() -> !activity.ringAdapter.getData().isEmpty());
        assertEquals("ring2", activity.ringAdapter.getItem(0).getId());
        // After a single search, the history holds only this keyword, at index 0.
        assertEquals("海风", SearchHistoryStore.getAll().get(0).getKeyword());

        activity.ivClearHistory.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing asks first; the store is emptied only after the confirm button in that dialog
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(SearchHistoryStore.getAll().isEmpty());
        assertEquals(View.GONE, activity.clSearchHistory.getVisibility());
    }

    @Test
    public void emptyKeywordSearchesNothingAndKeepsNoHistory() throws Exception {
        SearchRingActivity activity = Robolectric.buildActivity(SearchRingActivity.class).setup().get();
        activity.etSearchRing.setText("  ");
        activity.tvSearch.performClick();
        // Runs whatever the click posted, so the empty checks below are not made too early.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.ringAdapter.getData().isEmpty());
        assertTrue(SearchHistoryStore.getAll().isEmpty());
    }
}
