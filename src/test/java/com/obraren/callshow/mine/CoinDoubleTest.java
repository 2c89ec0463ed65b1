/*
 * A Robolectric test of the recommend feed's set-theme flow in MainActivity, with a StubServerRule
 * in place. It checks that the coins earned match the server's points, that the double button
 * brings a new CommonCoinDialog with twice the coins, and that the mine tab shows the total. setUp
 * resets static state in PathUtil, ClickUtil and RecommendTracker and starts the ad SDK; tearDown
 * clears SceneAdSdk's application and the click time again. Static helpers fetch user info and
 * points from the server and tap tabs by name.
 */
package com.obraren.callshow.mine;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AdConfigStore;
import unnamed.ClickUtil;
import unnamed.PathUtil;
import unnamed.RecommendTracker;

/**
 * Setting a theme from the recommend feed earns coins in CommonCoinDialog (with the ad
 * stand-in's native ad); its double button plays a reward video and the server doubles the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinDoubleTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
        // Every data source reports a 2000 ms duration, so the feed's videos can prepare without
        // registered files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
        // Zeroing the last click time makes the first tap's interval count from 0 on the test
        // clock.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        RecommendTracker.release("recommend_show");
        // The privacy policy agreed at launch starts the ad SDK.
        CallShowApplication.getCallShowApplication().initDangerSDK(true);
    }

    @After
    public void tearDown() {
        // Clearing the SDK's static application means the next test's setUp does not find this
        // test's application in it.
        ReflectionHelpers.setStaticField(SceneAdSdk.class, "application", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    /** What StartActivity keeps from the server's user info before MainActivity opens. */
    static void keepUserInfo() throws InterruptedException {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        // Clearing the user info first means the waitFor below ends only once this response has
        // arrived.
        app.setUserInfo(null);
        RequestUtil.request("/callshow-account/api/user/userInfo", UserData.class, null, rsp -> {
            app.setUserInfo(rsp.map(UserData::getData).orElse(null));
            // The server's points are stored in AdConfigStore as well, so later code reads the
            // same count.
            AdConfigStore.setPoint(app.getUserInfo().getPoint());
        });
        waitFor(() -> app.getUserInfo() != null);
    }

    /** Taps the tab of MainActivity's bottom bar that has this name. */
    static void tapTab(MainActivity main, String name) {
        // The bottom bar is found by position, as the second child of the content root's first
        // child, so this depends on the layout order.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // contentEquals compares the tab's CharSequence text with the name. There is no break,
            // so every tab with that name is clicked.
            if (name.contentEquals(((TextView) tabBar.getChildAt(i)).getText())) {
                tabBar.getChildAt(i).performClick();
            }
        }
    }

    static int serverPoints() throws InterruptedException {
        // The callback may run off the test thread, and an AtomicReference makes the value it sets
        // visible to point::get.
        AtomicReference<Integer> point = new AtomicReference<>();
        RequestUtil.request("/callshow-account/api/user/userInfo", UserData.class, null,
                rsp -> point.set(rsp.map(UserData::getData).map(UserData.UserInfo::getPoint).orElse(-1)));
        // This waits until the callback has set a value; it is -1 when the response has no user
        // data.
        return waitFor(point::get);
    }

    @Test
    public void doubleButtonDoublesTheCoinsOnTheServer() throws Exception {
        // This grants every permission that the launch and set-theme flow might check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS);
        keepUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", MainActivity.TAB_RECOMMEND).putExtra("storeCheckHide", false)).setup().get();
        // The feed fragment is looked up by its tag, "4", once MainActivity has added it.
        RecommendShowFragment feed = waitFor(() -> (RecommendShowFragment) main.getSupportFragmentManager().findFragmentByTag("4"));
        waitFor(() -> feed.layoutManager.findViewByPosition(0));
        // A tap within 500 ms of the (test clock's) start counts as a double tap (ClickUtil).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feed.layoutManager.findViewByPosition(0).findViewById(R.id.view_video_item_set_show).performClick();
        waitFor(() -> feed.themeSelectDialog != null && feed.themeSelectDialog.isShowing());
        feed.themeSelectDialog.findViewById(R.id.btn_sure).performClick();

        CommonCoinDialog earned = waitFor(() -> (CommonCoinDialog) main.getSupportFragmentManager().findFragmentByTag("CommonCoinDialog"));
        // For the server's total to equal the earned coins, the stub user must start with 0
        // points. For example, if 20 are earned, the server shows 20.
        long point = feed.pendingCoinInfo.getPoint();
        assertEquals(point, serverPoints());
        // The dialog's native ad is the stand-in's.
        waitFor(() -> "Ad".contentEquals(((TextView) earned.getView().findViewById(R.id.tv_ad_desc)).getText()));

        // The positive button is the double button. With 20 earned, the new dialog shows "+40" and
        // the server total becomes 40.
        earned.getView().findViewById(R.id.btn_positive).performClick();
        CommonCoinDialog doubled = waitFor(() -> {
            CommonCoinDialog d = (CommonCoinDialog) main.getSupportFragmentManager().findFragmentByTag("CommonCoinDialog");
            // The same tag is reused, so the wait ends only when a different dialog instance has
            // replaced the first one.
            return d != null && d != earned ? d : null;
        });
        assertEquals("+" + point * 2, ((TextView) doubled.getView().findViewById(R.id.tv_coin_num)).getText().toString());
        assertEquals(point * 2, serverPoints());

        // The mine tab shows the points earned since the launch.
        tapTab(main, "我的");
        // The mine fragment is added under the tag "108" once its tab has been tapped.
        MineFragmentNew mine = waitFor(() -> (MineFragmentNew) main.getSupportFragmentManager().findFragmentByTag("108"));
        // The gold text starts out empty until the points load, so the test waits for text to
        // appear.
        waitFor(() -> mine.tvGold != null && mine.tvGold.getText().length() > 0);
        assertEquals(String.valueOf(point * 2), mine.tvGold.getText().toString());
    }
}
