/*
 * Drives MainActivity's task tab against the stub server. It launches the activity from the intent
 * that ActivityLauncher starts, then waits until the daily task list and the user header have
 * loaded. It clicks two task rows and checks that each click starts MainActivity on another tab.
 * It then checks that the header's points still equal the server's total. The rule serves the
 * screens' requests, and setUp turns the store-check hide flag off before each test.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.fragment.TaskCenterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityLauncher;

/** The task centre (page 107, a MainActivity tab): a task is done where it is, not by a tap on it. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // Runs before the test body, so the activity launched below already sees the flag off.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
    }

    @Test
    public void aTapOnATaskOpensWhereItIsDoneAndAddsNoPoints() throws Exception {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        // The intent that ActivityLauncher starts is only recorded by the app's shadow, so it is
        // taken back and built into a MainActivity that runs through create, start and resume.
        ActivityLauncher.launch(MainActivity.TAB_TASK, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Drains the work that setup posted to the main looper, so the fragment lookup by tag sees
        // what that work added.
        shadowOf(Looper.getMainLooper()).idle();
        TaskCenterFragment tasks = (TaskCenterFragment) main.getSupportFragmentManager().findFragmentByTag("107");
        // Both conditions are needed: the rows are clicked below, and the header's user info is
        // read by the final assertion.
        waitFor(() -> tasks.dailyTaskView.taskAdapter.getData().size() == 5 && tasks.headerView.userInfo != null);
        RecyclerView list = tasks.dailyTaskView.taskRecycler;
        // A RecyclerView that has never been measured and laid out binds no view holders, so
        // findViewHolderForAdapterPosition would return null for rows 2 and 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(101, tasks.dailyTaskView.taskAdapter.getItem(2).getType());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(MainActivity.TAB_RECOMMEND, shadowOf(main).getNextStartedActivity().getIntExtra("tab", 0));
        assertEquals(103, tasks.dailyTaskView.taskAdapter.getItem(4).getType());
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(MainActivity.TAB_RING, shadowOf(main).getNextStartedActivity().getIntExtra("tab", 0));
        assertEquals(tasks.headerView.userInfo.getPoint(), CoinDoubleTest.serverPoints());
    }
}
