/*
 * Opens MainActivity on its home tab and waits for the topic view to fill from the stub server. It
 * then taps the first topic and builds the SpecialTopicActivity that the tap started. Finally it
 * reads that activity's theme list and checks the names in order.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.SpecialTopicActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.SpecialTopicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The server's topics in the home page's SpecialTopicView; a tapped topic opens SpecialTopicActivity with that topic's themes. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest extends ThemeTestBase {

    @Test
    public void tappedTopicOpensItsThemes() throws Exception {
        MainActivity main = openMain(MainActivity.TAB_HOME);
        // findViewById yields null until the view is in the layout, so waitFor keeps polling.
        SpecialTopicView topics = waitFor(() -> main.findViewById(R.id.theme_list_special_topic));
        waitFor(() -> topics.listView.getChildCount() > 0);
        // The stub server is expected to answer with two topics.
        assertEquals(2, topics.adapter.getItemCount());
        topics.listView.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialTopicActivity.class.getName(), opened.getComponent().getClassName());

        SpecialTopicActivity screen = Robolectric.buildActivity(SpecialTopicActivity.class, opened).setup().get();
        // The list is read once by reflection. Waiting on its size works only if the activity
        // fills this same list instance rather than replacing it.
        List<ThemeData> shown = ReflectionHelpers.getField(screen, "themeDataList");
        waitFor(() -> shown.size() == 2);
        List<String> names = new ArrayList<>();
        for (ThemeData theme : shown) {
            names.add(theme.getName());
        }
        // Names are compared in the order the server gave them.
        assertEquals(List.of("晨光", "花开"), names);
    }
}
