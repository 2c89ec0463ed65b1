/*
 * Sets the feed's second theme for the second contact through PathUtil. It then checks that
 * ContactModifyActivity shows that theme on the contact's row, and that tapping the row opens
 * ThemeDetailsActivity on that theme. The first activity instance only serves as the caller of the
 * set, and a second, fully set-up instance shows the stored result.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactModifyActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.view.VideoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.CallShowPermission;
import unnamed.PathUtil;
import unnamed.RecommendTracker;

/** My theme lists the contacts with the theme set for each, and a contact's theme opens in the details. */
@RunWith(RobolectricTestRunner.class)
public class MyThemeTest extends ThemeTestBase {

    @Test
    public void contactsShowTheirThemeAndATapOpensIt() throws Exception {
        grantAll();
        FakeContacts.install();
        RecommendTracker feed = RecommendTracker.obtain("recommend_show");
        feed.refresh();
        // Index 1 is the feed's second theme. The lambda yields null while the list is empty, so
        // waitFor keeps polling until the feed has loaded.
        ThemeData theme = waitFor(() -> feed.getThemeList().isEmpty() ? null : feed.getThemeList().get(1));
        List<ContactInfo> contacts = CallShowPermission.loadContacts(RuntimeEnvironment.getApplication());
        // A one-element array lets the callback lambda write its result, and it stays null until
        // the callback runs.
        Boolean[] done = new Boolean[1];
        // Built but not set up, so no lifecycle callbacks run; it only serves as the activity
        // argument of the set.
        ContactModifyActivity screen = Robolectric.buildActivity(ContactModifyActivity.class).get();
        PathUtil.setThemeForContacts(screen, theme, false, List.of(contacts.get(1)), ok -> done[0] = ok);
        // True only if the callback reported success.
        assertEquals(true, waitFor(() -> done[0]));

        screen = Robolectric.buildActivity(ContactModifyActivity.class).setup().get();
        // An effectively final copy for the lambda below, since screen itself is reassigned above.
        ContactModifyActivity shown = screen;
        waitFor(() -> shown.mRcyContact.getChildCount() == 3);
        assertEquals("未设置", screen.mThemeName.getText().toString());
        // Row 1 is expected to show the set theme's name in its state label.
        assertEquals(theme.getName(), ((TextView) screen.mRcyContact.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        screen.mRcyContact.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, opened).setup().get();
        waitFor(() -> details.mRecyclerView.getChildCount() > 0);
        LinearLayoutManager pager = (LinearLayoutManager) details.mRecyclerView.getLayoutManager();
        // The first visible page of the details pager must carry the tapped theme's id.
        assertEquals(theme.getThemeId(), ((VideoItemView) pager.findViewByPosition(pager.findFirstVisibleItemPosition())).themeData.getThemeId());
    }
}
