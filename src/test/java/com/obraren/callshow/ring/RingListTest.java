/*
 * Exercises MainActivity's ring tab with Robolectric and the stub server. It covers loading and
 * switching category pages, previewing a ring, paging by swipes, setting a ring as the default
 * ringtone or for chosen contacts, opening the CRBT web page, and collecting rings, which then
 * show on the favourites screen. Helpers open the tab and wait for its first page, lay lists out
 * so rows exist, answer the contact picker, and read ringtones back from the contacts provider.
 * setUp fakes the media length and clears the static stores. tearDown settles pending animations
 * and destroys the activity, so no state carries into the next test.
 */
package com.obraren.callshow.ring;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.MineLikeRingActivity;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.MineLikeRingFragment;
import com.obraren.callshow.fragment.MineLikeVideoFragment;
import com.obraren.callshow.ring.fragment.RingChildListFragment;
import com.obraren.callshow.ring.fragment.RingFragment;
import com.obraren.callshow.theme.FakeContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.CrbtUrlBuilder;
import unnamed.PathUtil;

/** MainActivity's ring tab by category, preview, set as default or per contact, collect, CRBT page, favourites. */
@RunWith(RobolectricTestRunner.class)
public class RingListTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Set by openRingTab so that tearDown can destroy the activity; it stays null in tests that
     * never open the tab.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Every source given to the player reports a 2000 ms length and no preparation delay, so a
        // preview can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The collected rings and liked themes live in static stores: fresh ones on this test's app.
        ReflectionHelpers.setStaticField(CollectedRingDao.class, "box", null);
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
    }

    @After
    public void tearDown() {
        if (main != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the rows' change animations end
            main.pause().stop().destroy(); // its ring tab and pages leave the event bus
        }
    }

    /** MainActivity opened on its ring tab, as the launcher's page 105 opens it. */
    private RingFragment openRingTab() {
        // setup() runs create, start, resume and visible, so the tab fragment is attached before
        // it is looked up by its tag, which is the tab number as a string.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_RING)
                .putExtra("storeCheckHide", false)).setup();
        return (RingFragment) main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.TAB_RING));
    }

    /** The ring tab's first category page, with its rings loaded. */
    private RingChildListFragment openList() throws InterruptedException {
        RingFragment tab = openRingTab();
        // The lambda yields null until the tab has a pager adapter, and waitFor keeps polling
        // until it returns the first page's fragment.
        RingChildListFragment fragment = waitFor(() -> tab.adapter == null ? null : (RingChildListFragment) tab.adapter.getItem(0));
        // The page counts as loaded only once its adapter holds at least one ring.
        waitFor(() -> fragment.adapter != null && !fragment.adapter.getData().isEmpty());
        return fragment;
    }

    private static View rowView(RingChildListFragment fragment, int position, int id) {
        return rowView(fragment.rvRingList, position, id);
    }

    /**
     * Not private, so other tests in this package can reach a row's child view the same way.
     */
    static View rowView(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /** The list laid out on a phone-sized screen, and its row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that was not laid out within the 1920-pixel height has no holder, and the
        // call then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The contact picker as the user answers it: ContactSelectActivity, these rows ticked, confirmed. */
    private static void pickContacts(Activity host, int... rows) throws InterruptedException {
        // The picker is started for a result; peek leaves that result in the queue, and waitFor
        // polls until the host has recorded it.
        ShadowActivity.IntentForResult pick = waitFor(() -> shadowOf(host).peekNextStartedActivityForResult());
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        // Rows are ticked by child index, so all three contacts must be on screen first.
        waitFor(() -> select.mRcyContact.getChildCount() == 3);
        for (int row : rows) {
            select.mRcyContact.getChildAt(row).performClick();
        }
        select.mBtnSure.performClick();
        // The ring's download, started with the picker, ends while the user picks.
        waitFor(() -> !TextUtils.isEmpty(CallShowSettings.getString("ring1")));
        // The picker's result code and data are handed back to the host as its onActivityResult
        // would get them, and only after the ring's file id has been stored.
        shadowOf(host).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** The contact's ringtone as the contacts provider holds it. */
    private static String customRingtone(String contactId) {
        // try-with-resources closes the cursor. An unknown id leaves the cursor empty, and
        // getString then throws.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, ContactsContract.Contacts._ID + "=?", new String[]{contactId}, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private static void assertRingtoneOfAnnaAndCarlOnly() {
        // Contact 1's ringtone is a URI whose path ends with the first ring's file name. Contact 3
        // must hold the same URI, and contact 2, which was not ticked, holds none.
        assertTrue(Uri.parse(customRingtone("1")).getPath().endsWith("清晨.aac"));
        assertEquals(customRingtone("1"), customRingtone("3"));
        assertNull(customRingtone("2"));
    }

    @Test
    public void ringTabListsEachCategorysRingsAndPlaysTheTappedOne() throws Exception {
        RingChildListFragment fragment = openList();
        assertEquals("ring1", fragment.adapter.getItem(0).getId());
        assertEquals("清晨", fragment.adapter.getItem(0).getTitle());
        // Tapping the row body previews it: the adapter records row 0 as playing, and playback
        // runs on the parent tab's player.
        rowView(fragment, 0, R.id.cl_ring_item).performClick();
        assertEquals(0, fragment.adapter.getPlayPosition());
        RingFragment tab = (RingFragment) fragment.getParentFragment();
        waitFor(() -> tab.ringPlayer.isPlaying());

        // Tab child 1 turns the pager to the second category, whose page loads its own list: three
        // rings, starting with ring3.
        tab.mTabLayout.getChildAt(1).performClick();
        RingChildListFragment second = (RingChildListFragment) tab.adapter.getItem(1);
        waitFor(() -> !second.adapter.getData().isEmpty());
        assertEquals("ring3", second.adapter.getItem(0).getId());
        assertEquals(3, second.adapter.getData().size());
    }

    /** Swipes over the list: up from its end asks for the next page, down at its top for the first again. */
    private static void swipe(RingChildListFragment fragment, float fromY, float toY) {
        // Only a down and an up event are sent, both at x 500 and sharing down time t, with the up
        // 100 ms later at the end point.
        long t = SystemClock.uptimeMillis();
        fragment.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        fragment.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        RingChildListFragment fragment = openList();
        // Set before the refresh, so the first request asks for two rings.
        fragment.pageSize = 2; // the category's three rings then fill two pages
        // A downward swipe at the top refreshes page one, which is now two rings long.
        swipe(fragment, 300, 1500);
        waitFor(() -> fragment.adapter.getData().size() == 2);
        fragment.rvRingList.scrollBy(0, 10000); // to the end of the list
        swipe(fragment, 1500, 300);
        // Three rings with pageSize 2: page one gives 2 rings and page two gives 1, so 2 + 1 = 3
        // and the last one is ring3.
        waitFor(() -> fragment.adapter.getData().size() == 3);
        assertEquals("ring3", fragment.adapter.getItem(2).getId());
        fragment.rvRingList.scrollBy(0, 10000);
        swipe(fragment, 1500, 300);
        assertEquals(2, fragment.page); // the last page was short: nothing more is asked for
    }

    @Test
    public void setAsDefaultMakesTheDownloadedRingTheRingtone() throws Exception {
        // With WRITE_SETTINGS granted, the default ringtone is written without the settings detour
        // that the next test takes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_set_crbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm sets the ring as the default; the same dialog's cancel button leads to the
        // contact picker instead.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // The ring is downloaded first, so waitFor polls until the default ringtone URI is
        // non-null.
        Uri ringtone = waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(fragment.requireContext(), RingtoneManager.TYPE_RINGTONE));
        File file = new File(ringtone.getPath());
        assertTrue(file.getName().endsWith("清晨.aac"));
        // A non-zero length shows that the file holds the downloaded content.
        assertTrue(file.length() > 0);
    }

    @Test
    public void setWithWriteSettingsRefusedFailsAndSetsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the WRITE_SETTINGS app-op to MODE_ERRORED makes the app find that it may not
        // write system settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_set_crbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "去开启"
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opened the system page for this permission, started for a
        // result.
        ShadowActivity.IntentForResult settings = shadowOf(main.get()).peekNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        shadowOf(main.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null); // back, still not allowed
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "未开启"
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast and the still-null default ringtone together show that nothing was
        // written.
        assertEquals("设置失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(fragment.requireContext(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setForTwoContactsGivesThemTheRing() throws Exception {
        FakeContacts.install();
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_set_crbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel in the set dialog goes to the contact picker instead of setting the default
        // ringtone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        // Rows 0 and 2 are ticked; the assertion below expects them to be contacts 1 and 3.
        pickContacts(fragment.requireActivity(), 0, 2);
        assertRingtoneOfAnnaAndCarlOnly();
    }

    @Test
    public void crbtOpensTheRingsColoringRingPage() throws Exception {
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_crbt).performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).create().get(); // loads it as it is made
        // The loaded URL must be exactly what CrbtUrlBuilder builds for the first ring's id.
        assertEquals(CrbtUrlBuilder.build("ring1"), shadowOf((android.webkit.WebView) page.mWebView.getView()).getLastLoadedUrl());
    }

    /** The favourites page as the settings page's "my likes" opens it, turned to its ring tab. */
    private static MineLikeRingActivity openFavourites() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.mItemMineLike.performClick();
        MineLikeRingActivity likes = Robolectric.buildActivity(MineLikeRingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Tab child 1 is the ring page; the liked-video page exists as well and is read by the
        // test below.
        likes.mTabLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return likes;
    }

    private static <T> T fragmentOf(FragmentActivity activity, Class<T> type) {
        // The first fragment of that type among the activity's fragments; get() throws if there is
        // none.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void likedThemeAndCollectedRingAreUnderFavouritesAndRemovedThere() throws Exception {
        ThemeData theme = new ThemeData();
        theme.setId("theme1");
        // Marks the theme as liked before any screen opens, so the favourites' video list has one
        // row.
        PathUtil.toggleLike(theme); // liked in the feed
        RingChildListFragment fragment = openList();
        rowView(fragment, 0, R.id.tv_collect).performClick();

        MineLikeRingActivity likes = openFavourites();
        // Clicking that row must start ThemeDetailsActivity.
        row(fragmentOf(likes, MineLikeVideoFragment.class).mRcyLike, 0).performClick();
        assertEquals(ThemeDetailsActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());

        MineLikeRingFragment rings = fragmentOf(likes, MineLikeRingFragment.class);
        assertEquals("ring1", rings.adapter.getItem(0).getId());
        // The collect button on a favourites row uncollects the ring in the store and removes the
        // row from the list at once.
        rowView(rings.rvCollectedRing, 0, R.id.tv_collect).performClick();
        assertFalse(CollectedRingDao.isCollected("ring1"));
        assertTrue(rings.adapter.getData().isEmpty());
    }

    @Test
    public void setFromFavouritesForTwoContactsGivesBothTheRing() throws Exception {
        FakeContacts.install();
        RingChildListFragment fragment = openList();
        // The ring is collected first, so the favourites page has a row to set from.
        rowView(fragment, 0, R.id.tv_collect).performClick();
        MineLikeRingActivity likes = openFavourites();
        // The favourites row's set button goes through the same dialog and picker as the ring list
        // does.
        rowView(fragmentOf(likes, MineLikeRingFragment.class).rvCollectedRing, 0, R.id.tv_set_crbt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        pickContacts(likes, 0, 2);
        assertRingtoneOfAnnaAndCarlOnly();
    }

    @Test
    public void collectTogglesTheStoredRing() throws Exception {
        RingChildListFragment fragment = openList();
        // The same button toggles: the first tap stores ring1 and the second tap removes it.
        rowView(fragment, 0, R.id.tv_collect).performClick();
        assertTrue(CollectedRingDao.isCollected("ring1"));
        rowView(fragment, 0, R.id.tv_collect).performClick();
        assertFalse(CollectedRingDao.isCollected("ring1"));
    }
}
