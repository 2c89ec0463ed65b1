package com.obraren.callshow.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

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

import java.util.ArrayList;
import java.util.List;

/** Job 4: the home tab's categories from the server, each with its own grid, and a theme opened in the details. */
@RunWith(RobolectricTestRunner.class)
public class BrowseThemesTest extends ThemeTestBase {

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
        ThemeListFragment grid = waitFor(() -> home.currentThemeFragment != null && !home.currentThemeFragment.themes.isEmpty()
                ? home.currentThemeFragment : null);
        assertNotNull(grid);
        assertEquals(List.of("热门", "最新", "炫酷"), List.of(home.tabNames));
        assertEquals(List.of("晨光", "海浪", "星空", "花开"), names(grid.themes));

        waitFor(() -> home.mOneLineList.getChildCount() == 3);
        home.mOneLineList.getChildAt(1).performClick();
        waitFor(() -> names(grid.themes).contains("雨夜"));
        assertEquals(List.of("海浪", "花开", "雨夜"), names(grid.themes));

        waitFor(() -> grid.layoutManager.findViewByPosition(1));
        grid.layoutManager.findViewByPosition(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, opened).setup().get();
        waitFor(() -> details.mRecyclerView.getChildCount() > 0);
        LinearLayoutManager pager = (LinearLayoutManager) details.mRecyclerView.getLayoutManager();
        assertEquals(1, pager.findFirstVisibleItemPosition());
        assertEquals("花开", ((VideoItemView) pager.findViewByPosition(1)).themeData.getName());
    }
}
