/*
 * Robolectric tests of the home tab, ThemeListPageFragment, fed from the stub server's theme data.
 * They cover its category tabs, the grid of the current category, likes in the grid, opening a
 * theme in ThemeDetailsActivity, recreation after a configuration change, and loading a second
 * page. Each test opens MainActivity through ThemeTestBase.openMain. It then polls with
 * MainLooper.waitFor, which the tests use both to wait on a condition and to get a supplier's
 * value once it is not null. The paging test adds themes to the stub server's static JSON before
 * opening, so the server already holds more than one page when the first request arrives.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.ThemeListFragment;
import com.obraren.callshow.fragment.ThemeListPageFragment;
import com.obraren.callshow.view.VideoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.PathUtil;
import unnamed.RecommendTracker;

/** The home tab's categories from the server, each with its own grid paged on, a heart kept, and a theme opened in the details (liked there too). */
@RunWith(RobolectricTestRunner.class)
public class BrowseThemesTest extends ThemeTestBase {

    /**
     * Theme names in list order, so a grid's contents can be compared with a plain List.
     */
    private static List<String> names(List<ThemeData> themes) {
        List<String> names = new ArrayList<>();
        for (ThemeData theme : themes) {
            names.add(theme.getName());
        }
        return names;
    }

    @Test
    public void categoryTabShowsItsThemesAndATapOpensTheDetails() throws Exception {
        MainActivity main = openMain(MainActivity.TAB_HOME);
        ThemeListPageFragment home = (ThemeListPageFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(MainActivity.TAB_HOME));
        // Waits until the current category's fragment exists and holds themes, then returns that
        // fragment.
        ThemeListFragment grid = waitFor(() -> home.currentThemeFragment != null && !home.currentThemeFragment.themes.isEmpty()
                ? home.currentThemeFragment : null);
        assertNotNull(grid);
        // Tab names come in the order the server sends the categories.
        assertEquals(List.of("热门", "最新", "炫酷"), List.of(home.tabNames));
        assertEquals(List.of("晨光", "海浪", "星空", "花开"), names(grid.themes));

        // The one-line category list has one child per category; the second child is clicked.
        waitFor(() -> home.mOneLineList.getChildCount() == 3);
        home.mOneLineList.getChildAt(1).performClick();
        // The same grid object now shows the second category: contains waits for a theme that only
        // this category has, and the whole list is then checked.
        waitFor(() -> names(grid.themes).contains("雨夜"));
        assertEquals(List.of("海浪", "花开", "雨夜"), names(grid.themes));

        // The item at position 1 must be laid out before its like view can be clicked.
        waitFor(() -> grid.layoutManager.findViewByPosition(1));
        grid.layoutManager.findViewByPosition(1).findViewById(R.id.theme_list_item_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The like is kept by PathUtil, and the like view shows the theme's updated count text.
        assertTrue(PathUtil.isLiked(grid.themes.get(1)));
        assertEquals(grid.themes.get(1).getLikeCountText(),
                ((TextView) grid.layoutManager.findViewByPosition(1).findViewById(R.id.theme_list_item_like)).getText().toString());
        // Tapping the item itself, not its heart, opens the details for that theme.
        grid.layoutManager.findViewByPosition(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, opened).setup().get();
        waitFor(() -> details.mRecyclerView.getChildCount() > 0);
        LinearLayoutManager pager = (LinearLayoutManager) details.mRecyclerView.getLayoutManager();
        // The details open at the tapped position, 1, with that theme already marked as liked.
        assertEquals(1, pager.findFirstVisibleItemPosition());
        assertEquals("花开", ((VideoItemView) pager.findViewByPosition(1)).themeData.getName());
        assertTrue(((VideoItemView) pager.findViewByPosition(1)).themeData.isLike());
    }

    /** After a rotation the restored home page is the one shown, not a second page over it. */
    @Test
    public void recreatedMainShowsOnePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_HOME).putExtra("storeCheckHide", false)).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, and the
        // fragment manager restores the old fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // Counts the fragments that are not hidden; exactly one must be shown.
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            shown += page.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }

    @Test
    public void pullingUpAtTheGridsEndAddsTheNextPage() throws Exception {
        // The first category gets more themes on the server than one page holds (4 + 20 = 24).
        JsonArray all = ((JsonObject) ReflectionHelpers.getStaticField(StubServer.class, "data")).getAsJsonArray("themes");
        // Each copy keeps the first theme's other fields and gets a unique id and name, from 更多0
        // to 更多19.
        for (int i = 0; i < RecommendTracker.PAGE_SIZE; i++) {
            JsonObject theme = all.get(0).getAsJsonObject().deepCopy();
            theme.addProperty("id", "more" + i);
            theme.addProperty("templateName", "更多" + i);
            all.add(theme);
        }
        MainActivity main = openMain(MainActivity.TAB_HOME);
        ThemeListPageFragment home = (ThemeListPageFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(MainActivity.TAB_HOME));
        ThemeListFragment grid = waitFor(() -> home.currentThemeFragment != null && !home.currentThemeFragment.themes.isEmpty()
                ? home.currentThemeFragment : null);
        // Only one page of PAGE_SIZE themes, 20, arrives first.
        assertEquals(RecommendTracker.PAGE_SIZE, grid.themes.size());

        // Scrolls to the last item so the list is at its end before the pull.
        grid.mList.scrollToPosition(grid.themes.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down at y 400 and an up at y 100, 100 ms later, form the upward pull that is expected
        // to make the layout load more.
        grid.mSmartRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        grid.mSmartRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> grid.themes.size() > RecommendTracker.PAGE_SIZE);
        // The new page is appended: the first 20 hold the 4 originals and 16 copies, the next 4
        // bring the total to 24 with 更多19 at index 23, and the first theme is still first.
        assertEquals(24, grid.themes.size());
        assertEquals("更多19", grid.themes.get(23).getName());
        assertEquals("晨光", grid.themes.get(0).getName());
    }
}
