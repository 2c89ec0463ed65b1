package com.obraren.callshow.widget;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.activity.StartActivityTest;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.receiver.KeepAliveWidget;
import com.obraren.callshow.receiver.KeepAliveWidgetInKsVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.CallShowSettings;

/** Home-screen widgets: the update/delete broadcasts keep the flags and counts; a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveWidgetTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings file exists, as after the app's first run (see SettingCommonTest.settingsFileExists).
        CallShowSettings.getPrefs().edit().commit();
        // A broadcast's settings writes run one after the other on its own thread: on two io threads at once
        // they can overlap with the settings file's MODE_MULTI_PROCESS reload, which then drops one of them.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Gives later tests the real io scheduler back.
        RxJavaPlugins.reset();
    }

    private Intent tap(Class<? extends AppWidgetProvider> provider, int layout) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each tap places a new widget of the given provider and layout.
        int id = widgets.createWidget(provider, layout);
        widgets.getViewFor(id).findViewById(R.id.tv_keep_alive_widget).performClick();
        // Runs the click's pending intent, which records the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the tap started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Each broadcast waits for the settings writes of the one before to land; a refresh of a placed widget is no add. */
    @Test
    public void updateAndDeleteKeepTheCountAndFlags() throws Exception {
        KeepAliveWidgetInKsVideo widget = new KeepAliveWidgetInKsVideo();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(KeepAliveWidgetInKsVideo.class, R.layout.layout_keep_alive_widget_in_ks);
        // The first update for a placed widget counts as an add and sets the ever-added flag.
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        await("first add", () -> CallShowSettings.getInt("key_appwidget_count_in_ks") == 1
                && CallShowSettings.getBoolean("appWidgetAddStatusEver"));
        // A refresh of the same placed widget must not add.
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // There is no state change to wait for here, so a fixed pause gives any stray write time
        // to land before the count is checked.
        Thread.sleep(100);
        assertEquals(1, CallShowSettings.getInt("key_appwidget_count_in_ks"));
        // A second placed widget makes the next update count 2.
        widgets.createWidget(KeepAliveWidgetInKsVideo.class, R.layout.layout_keep_alive_widget_in_ks);
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        await("second add", () -> CallShowSettings.getInt("key_appwidget_count_in_ks") == 2);
        assertTrue(CallShowSettings.getBoolean("key_is_keepalive_appwidget_added_in_ks"));
        // A delete brings the count back to 1 and clears the added flag.
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
        await("delete", () -> CallShowSettings.getInt("key_appwidget_count_in_ks") == 1
                && !CallShowSettings.getBoolean("key_is_keepalive_appwidget_added_in_ks"));
    }

    @Test
    public void tapsOpenStartActivityAndTheVideoTab() {
        Intent ks = tap(KeepAliveWidgetInKsVideo.class, R.layout.layout_keep_alive_widget_in_ks);
        assertEquals(MainActivity.class.getName(), ks.getComponent().getClassName());
        // The video widget opens MainActivity directly, with tab 106.
        assertEquals(106, ks.getIntExtra("tab", 0));
        Intent plain = tap(KeepAliveWidget.class, R.layout.layout_keep_alive_widget);
        // The plain widget goes through StartActivity.
        assertEquals(StartActivity.class.getName(), plain.getComponent().getClassName());
    }

    /** With no app running, the video widget opens the mode that the last launch found, its tab shown. */
    @Test
    public void coldVideoTapOpensTheModeTheLastLaunchFound() throws Exception {
        // Not a first load, so StartActivity takes its normal launch path.
        CallShowSettings.putBoolean("isFirstLoad", false);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The launch has found normal mode, which is the mode the cold tap should open in.
        await("normal mode found", () -> !CallShowApplication.getCallShowApplication().isStoreCheckHide());
        // Per this test's doc, the widget tap below then comes with no app running.
        StartActivityTest.newProcess();
        Intent ks = tap(KeepAliveWidgetInKsVideo.class, R.layout.layout_keep_alive_widget_in_ks);
        // The activity is built from the tap's own intent, tab extra included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ks).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment video = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.TAB_FUN_VIDEO));
        // The fun-video tab is shown.
        assertTrue(video != null && video.isVisible());
    }
}
