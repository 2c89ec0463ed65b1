/*
 * Uses the custom tab of MainActivity to choose a button style and an answer way, each on its own
 * edit page, then checks that a newly built CallView uses both. choose() clicks an entry on the
 * tab, builds the edit activity from the intent the tab recorded, lays out its list and clicks a
 * row. The CallView is built only after both choices, so the stored values are in place when it
 * reads them.
 */
package com.obraren.callshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.EditCustomCallViewActivity;
import com.obraren.callshow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The button style and answer way chosen on the main screen's custom tab are stored and used by CallView. */
@RunWith(RobolectricTestRunner.class)
public class CustomCallViewTest {

    /** Opens the edit page from the custom page's entry and taps the row. */
    private static void choose(FragmentActivity host, int entry, int row) {
        host.findViewById(entry).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        EditCustomCallViewActivity page = Robolectric.buildActivity(EditCustomCallViewActivity.class, edit).setup().get();
        // The list is taken by position: it is the second child of the content view's first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // RecyclerView creates view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void chosenStyleAndWayAreUsedByTheCallScreen() {
        // The storeCheckHide=false extra keeps the regular custom page rather than the trial
        // screens.
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_CUSTOM).putExtra("storeCheckHide", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Row 2 on the button style page, then row 1 on the answer way page.
        choose(host, R.id.custom_button, 2);
        choose(host, R.id.custom_way, 1);

        Context context = host;
        CallView view = new CallView(context);
        List<String> actions = new ArrayList<>();
        view.setOnUserActionListener(new CallView.CallActionListener() {
            @Override
            public void onAccept() {
                actions.add("accept");
            }

            @Override
            public void onReject() {
                actions.add("reject");
            }
        });
        // The fourth child of CallView holds the call buttons: reject at index 0 and accept at
        // index 1.
        ViewGroup buttons = (ViewGroup) view.getChildAt(3);
        ImageView reject = (ImageView) buttons.getChildAt(0);
        ImageView accept = (ImageView) buttons.getChildAt(1);
        // Style row 2 is expected to load the ic_call_*_3 drawables.
        assertEquals(R.drawable.ic_call_accept_3, shadowOf(accept.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_call_reject_3, shadowOf(reject.getDrawable()).getCreatedFromResId());
        accept.performClick();
        // With answer way row 1, a plain click does not accept; only the long click below does,
        // while reject still takes a plain click. That gives the order accept then reject.
        assertTrue(actions.isEmpty());
        accept.performLongClick();
        reject.performClick();
        assertEquals(List.of("accept", "reject"), actions);
    }
}
