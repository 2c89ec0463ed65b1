package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.callshow.fragment.TaskCenterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityLauncher;

/** Job 42: the task centre (page 107, a MainActivity tab): a finished task adds points on the server, which the mine tab then shows. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
    }

    @Test
    public void aFinishedTaskAddsPointsThatTheMinePageShows() throws Exception {
        CoinDoubleTest.keepUserInfo();
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        ActivityLauncher.launch(MainActivity.TAB_TASK, app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaskCenterFragment tasks = (TaskCenterFragment) main.getSupportFragmentManager().findFragmentByTag("107");
        waitFor(() -> tasks.dailyTaskView.taskAdapter.getData().size() == 5 && tasks.headerView.userInfo != null);
        RecyclerView list = tasks.dailyTaskView.taskRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(101, tasks.dailyTaskView.taskAdapter.getItem(2).getType());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView header = tasks.headerView.findViewById(R.id.tv_goldcoin);
        waitFor(() -> "100".contentEquals(header.getText()));

        CoinDoubleTest.tapTab(main, "我的");
        shadowOf(Looper.getMainLooper()).idle();
        MineFragmentNew mine = (MineFragmentNew) main.getSupportFragmentManager().findFragmentByTag("108");
        waitFor(() -> mine.rewardAdapter.getData().size() == 3);
        assertEquals("100", mine.tvGold.getText().toString());
    }
}
