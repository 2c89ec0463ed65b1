/*
 * Robolectric tests that drive the mine page against a stub server, earning points through task
 * requests before the page opens and then exchanging a reward. openMine stores the server's user
 * info in the application, hosts a fresh fragment, waits for the reward list and lays it out so
 * rows can be clicked. earn chains a completion request and a doubling request, each awaited
 * before the next. Tests that need points call earn before openMine, because openMine fetches the
 * user info once. tearDown clears the static WeChat test user.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.await;
import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.AbanRewardDialog;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.callshow.util.RequestUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** A reward on the mine page is exchanged against the server's points, or refused with dialog 0 when they are too few. */
@RunWith(RobolectricTestRunner.class)
public class MineExchangeTest {

    /**
     * JUnit creates a new test instance for each method, so each test gets its own rule object.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // What the launch takes from the server's shield config for a store channel that is not audited.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
    }

    @After
    public void tearDown() {
        // The test user is static, so the login test would otherwise leave it set for later tests.
        UMShareAPI.setTestUser(null);
    }

    private static MineFragmentNew openMine() throws Exception {
        // What StartActivity does before the mine tab exists: the server's user info is kept by the application.
        CallShowApplication.getCallShowApplication().setUserInfo(null);
        // An empty response stores null, so the wait below does not pass on a failed request.
        RequestUtil.request("/callshow-account/api/user/userInfo", UserData.class, null,
                rsp -> CallShowApplication.getCallShowApplication().setUserInfo(rsp.map(UserData::getData).orElse(null)));
        waitFor(() -> CallShowApplication.getCallShowApplication().getUserInfo() != null);
        // setup drives the bare host activity to resumed before the fragment is committed into its
        // content view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragmentNew fragment = new MineFragmentNew();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // The tests index rows 0 and 2, so all three rewards must be loaded before any click.
        waitFor(() -> fragment.rewardAdapter.getData().size() == 3);
        assertEquals(View.VISIBLE, fragment.llCashLayout.getVisibility());
        // A RecyclerView binds view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition would return null.
        fragment.rvCash.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.rvCash.layout(0, 0, 1080, 1920);
        return fragment;
    }

    /** Earns points on the server the way the tasks do: completes a task, then doubles its coins. */
    private static void earn(int taskType) throws Exception {
        // The callback fills this reference, and the wait below ends once a coin has been stored.
        AtomicReference<AddCoinData.AddCoinInfo> coin = new AtomicReference<>();
        RequestUtil.request("/callshow-account/api/taskCenter/complete", AddCoinData.class,
                p -> p.put("type", taskType), rsp -> coin.set(rsp.map(AddCoinData::getData).orElse(null)));
        waitFor(coin::get);
        AtomicReference<Boolean> doubled = new AtomicReference<>();
        // The doubling request reuses the three ids from the completed task's coin, so it must run
        // after the wait above.
        RequestUtil.request("/callshow-account/api/video/point/double", AddCoinData.class, p -> {
            p.put("coinDetailId", coin.get().getCoinDetailId());
            p.put("coinDetailType", coin.get().getCoinDetailType());
            p.put("doubleBusinessType", coin.get().getDoubleBusinessType());
        }, rsp -> doubled.set(true));
        waitFor(doubled::get);
    }

    @Test
    public void rewardAboveThePointsShowsTheNotEnoughDialog() throws Exception {
        MineFragmentNew fragment = openMine();
        // Checking the id first makes a reordered list fail here instead of clicking a different
        // reward.
        assertEquals("r3", fragment.rewardAdapter.getItem(2).getId());
        fragment.rvCash.findViewHolderForAdapterPosition(2).itemView.performClick();
        Fragment dialog = waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("aban_reward"));
        assertTrue(dialog instanceof AbanRewardDialog);
        assertEquals(0, dialog.getArguments().getInt("type"));
        // No task ran in this test, so the user still has no points.
        assertEquals(0, fragment.userInfo.getPoint());
    }

    /** The tasks that earn the 3000 points of the first reward. */
    private static final int[] TASKS_FOR_3000 = {1, 2, 2, 2, 2, 2, 101, 101, 101, 102, 102, 102, 103, 103, 103};

    @Test
    public void rewardWithinThePointsIsExchangedAfterWeChatLogin() throws Exception {
        // Earning happens before openMine, so the single user info fetch already carries the 3000
        // points.
        for (int type : TASKS_FOR_3000) {
            earn(type);
        }
        // Set before the page opens, so the exchange runs as if signed in with WeChat.
        UMShareAPI.setTestUser(Collections.singletonMap("uid", "wx-user"));
        MineFragmentNew fragment = openMine();
        assertEquals(3000, fragment.userInfo.getPoint());
        assertEquals("r1", fragment.rewardAdapter.getItem(0).getId());
        fragment.rvCash.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment dialog = waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("aban_reward"));
        // Type 3 is the dialog shown on success, and the 3000-point reward then brings the balance
        // back to 0.
        assertEquals(3, dialog.getArguments().getInt("type"));
        waitFor(() -> fragment.userInfo.getPoint() == 0);
    }

    @Test
    public void exchangeAnsweredAfterTheMinePageIsLeftStillRefreshesThePoints() throws Exception {
        for (int type : TASKS_FOR_3000) {
            earn(type);
        }
        MineFragmentNew fragment = openMine();
        assertEquals(3000, fragment.userInfo.getPoint());
        // Calling exchangeReward directly skips the click and the dialog.
        fragment.exchangeReward(fragment.rewardAdapter.getItem(0));
        // The fragment is removed at once, before the exchange answer arrives.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        await("user info fetched again after the exchange", () -> fragment.userInfo.getPoint() == 0);
    }
}
