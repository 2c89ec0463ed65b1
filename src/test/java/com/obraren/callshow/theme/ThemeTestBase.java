package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import unnamed.CallShowSettings;
import unnamed.ClickUtil;
import unnamed.PathUtil;
import unnamed.RecommendTracker;

/** The stub server, the permissions the set flows ask for, and the recommend tab as MainActivity opens it. */
public abstract class ThemeTestBase {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * grantAllButStorage drops every entry whose name contains "EXTERNAL_STORAGE", so a storage
     * permission added here must carry that in its name to be held back.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.ANSWER_PHONE_CALLS};

    @Before
    public void setUp() throws Exception {
        // What the launch takes from the server's shield config for a store channel that is not audited.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
        // Every media source reports a 2000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The app's static state outlives a test method: a fresh theme store, tap clock and feed loader.
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(RecommendTracker.class, "trackers")).clear();
        // The settings file exists, as after the app's first run (see SettingCommonTest.settingsFileExists).
        CallShowSettings.getPrefs().edit().commit();
    }

    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Every permission but storage, as after storage was refused at the launch. */
    static void grantAllButStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.stream(PERMISSIONS)
                .filter(p -> !p.contains("EXTERNAL_STORAGE")).toArray(String[]::new));
    }

    /** The user's answer to the storage prompt that the activity shows (granting grants them all). */
    static void answerStoragePrompt(Activity activity, boolean grant) throws InterruptedException {
        // Polls until the activity has recorded a permission request.
        ShadowActivity.PermissionsRequest request = waitFor(() -> shadowOf(activity).getLastRequestedPermission());
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Granting before the result is delivered lets the callback's own permission checks see
        // them granted.
        if (grant) {
            grantAll();
        }
        // One result per requested permission, all the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Calling onRequestPermissionsResult directly skips the dispatch that clears this flag;
        // left set, the activity would drop its next permission request.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** MainActivity on its recommend tab, with the server's first theme on screen. */
    static MainActivity openMain(int tab) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", tab).putExtra("storeCheckHide", false)).setup().get();
    }

    static RecommendShowFragment openFeed() throws InterruptedException {
        MainActivity main = openMain(MainActivity.TAB_RECOMMEND);
        RecommendShowFragment feed = (RecommendShowFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(MainActivity.TAB_RECOMMEND));
        // Polls until the feed's first item is laid out.
        waitFor(() -> feed.layoutManager.findViewByPosition(0));
        // A tap within 500 ms of the (test clock's) start counts as a double tap (ClickUtil).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return feed;
    }

    /** ThemeDetailsActivity as the feed's list opens it, on the page of the given position. */
    static ThemeDetailsActivity openDetails(int position) throws InterruptedException {
        // The same tracker key as the VideoActivityData below, so the details page reads the list
        // loaded here.
        RecommendTracker feed = RecommendTracker.obtain("recommend_show");
        feed.refresh();
        // The list must reach the position before the page is opened on it.
        waitFor(() -> feed.getThemeList().size() > position);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDetailsActivity.start(host, new VideoActivityData("recommend_show", "推荐"), position);
        // start launches for a result; the plain host only records the intent, which is then built
        // by hand.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        // The same launch is also queued among plain started activities; taking it off keeps it
        // out of later checks.
        shadowOf(host).getNextStartedActivity();
        ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, opened).setup().get();
        waitFor(() -> details.mRecyclerView.getLayoutManager().findViewByPosition(position));
        return details;
    }

    /**
     * findViewByPosition gives null for a page not laid out, so this needs the page on screen
     * (openDetails waits for it).
     */
    static View itemView(ThemeDetailsActivity details, int position, int id) {
        return details.mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /**
     * The first visible item, which is the server's first theme right after openFeed.
     */
    static View itemView(RecommendShowFragment feed, int id) {
        return feed.layoutManager.findViewByPosition(feed.layoutManager.findFirstVisibleItemPosition()).findViewById(id);
    }
}
