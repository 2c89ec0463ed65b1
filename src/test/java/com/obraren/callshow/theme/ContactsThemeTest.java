/*
 * Robolectric tests of setting a theme for chosen contacts, from the recommend feed and from
 * ThemeDetailsActivity. Both tests grant permissions, install FakeContacts as the contacts
 * provider, open the bottom sheet from a video item's set-show button and pick the contact option.
 * They then drive a ContactSelectActivity built from the intent the app started. Results are read
 * back from PathUtil by phone number. In the feed, the picker's result goes back to the feed's
 * activity before the sheet is confirmed; from the details, the picker stores the theme itself and
 * shows a success toast.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PathUtil;
import unnamed.RecommendTracker;

/** A theme set for contacts picked in ContactSelectActivity (from the feed or the details), and for their numbers only. */
@RunWith(RobolectricTestRunner.class)
public class ContactsThemeTest extends ThemeTestBase {

    @Test
    public void setForTwoContactsStoresItForTheirNumbersOnly() throws Exception {
        grantAll();
        // Three contacts with one number each, in differing formats.
        FakeContacts.install();
        RecommendShowFragment feed = openFeed();
        // The theme on screen, which the sheet will set.
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_set_show).performClick();
        // The feed keeps its sheet in themeSelectDialog; this waits until the sheet exists and is
        // showing.
        BottomSheetDialog dialog = waitFor(() -> feed.themeSelectDialog != null && feed.themeSelectDialog.isShowing() ? feed.themeSelectDialog : null);
        dialog.findViewById(R.id.radio_type_contact).performClick();
        Activity main = feed.requireActivity();
        // Choosing the contact option starts the picker for a result; peek leaves the intent in
        // the queue.
        ShadowActivity.IntentForResult pick = waitFor(() -> shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        // One row per fake contact.
        waitFor(() -> select.mRcyContact.getChildCount() == 3);
        // Picks the first and third contacts, leaving the second out.
        select.mRcyContact.getChildAt(0).performClick();
        select.mRcyContact.getChildAt(2).performClick();
        select.mBtnSure.performClick();
        // The picker's result code and intent are handed back by hand, because Robolectric does
        // not deliver them on its own.
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // Confirming the sheet stores one entry per picked contact.
        dialog.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> PathUtil.getThemes().size() == 2);
        // The lookups use plain digits, while the provider gave these two numbers with spaces,
        // dashes and a +86 prefix.
        assertEquals(shown.getThemeId(), PathUtil.getThemeByNumber("13800000001").getThemeId());
        assertEquals(shown.getThemeId(), PathUtil.getThemeByNumber("13800000003").getThemeId());
        assertNull(PathUtil.getThemeByNumber("13800000002"));
        // No theme was set for all calls; PathUtil's current theme stays null.
        assertNull(PathUtil.getCurrentTheme());
    }

    /** The details' sheet hands the theme to ContactSelectActivity, which sets it for the picked contact and tells the details. */
    @Test
    public void detailsSetForAPickedContactInTheContactScreen() throws Exception {
        grantAll();
        FakeContacts.install();
        ThemeDetailsActivity details = openDetails(1);
        // The recommend list's theme at index 1, the one the details show at that position.
        ThemeData shown = RecommendTracker.obtain("recommend_show").getThemeList().get(1);
        itemView(details, 1, R.id.view_video_item_set_show).performClick();
        // Polls the latest dialog until it is the bottom sheet.
        Dialog sheet = waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog ? ShadowDialog.getLatestDialog() : null);
        sheet.findViewById(R.id.radio_type_contact).performClick();
        // Here, confirming with the contact option starts the picker as a plain activity, not for
        // a result.
        sheet.findViewById(R.id.btn_sure).performClick();
        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactSelectActivity.class.getName(), pick.getComponent().getClassName());

        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        waitFor(() -> select.mRcyContact.getChildCount() == 3);
        // Picks only the second contact.
        select.mRcyContact.getChildAt(1).performClick();
        select.mBtnSure.performClick();
        // Waits until some toast has been shown, then checks its text.
        waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals("来电秀设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(shown.getThemeId(), PathUtil.getThemeByNumber("13800000002").getThemeId());
        // One stored entry, for the one picked contact.
        assertEquals(1, PathUtil.getThemes().size());
    }
}
