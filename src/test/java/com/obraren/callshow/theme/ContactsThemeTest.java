package com.obraren.callshow.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PathUtil;

/** Job 8: the feed's theme set for two contacts picked in ContactSelectActivity, and for their numbers only. */
@RunWith(RobolectricTestRunner.class)
public class ContactsThemeTest extends ThemeTestBase {

    @Test
    public void setForTwoContactsStoresItForTheirNumbersOnly() throws Exception {
        grantAll();
        FakeContacts.install();
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_set_show).performClick();
        BottomSheetDialog dialog = waitFor(() -> feed.themeSelectDialog != null && feed.themeSelectDialog.isShowing() ? feed.themeSelectDialog : null);
        dialog.findViewById(R.id.radio_type_contact).performClick();
        Activity main = feed.requireActivity();
        ShadowActivity.IntentForResult pick = waitFor(() -> shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        ContactSelectActivity select = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        waitFor(() -> select.mRcyContact.getChildCount() == 3);
        select.mRcyContact.getChildAt(0).performClick();
        select.mRcyContact.getChildAt(2).performClick();
        select.mBtnSure.performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        dialog.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> PathUtil.getThemes().size() == 2);
        assertEquals(shown.getThemeId(), PathUtil.getThemeByNumber("13800000001").getThemeId());
        assertEquals(shown.getThemeId(), PathUtil.getThemeByNumber("13800000003").getThemeId());
        assertNull(PathUtil.getThemeByNumber("13800000002"));
        assertNull(PathUtil.getCurrentTheme());
    }
}
