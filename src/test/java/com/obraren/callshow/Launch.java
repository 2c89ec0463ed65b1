/*
 * Launches one of the app's activities under Robolectric the way a device would, then prints what
 * is on screen. The class-level hooks start the stub server before the test and stop it
 * afterwards. launch() builds the intent from system properties, grants the manifest's
 * permissions, creates its content providers and then sets up the activity. run() advances the
 * main looper in small steps while tapping matching dialog views, and print() dumps the screen.
 * Each further activity that the current one starts is then set up, run and printed in turn,
 * following the chain until nothing more is started.
 */
package com.obraren.callshow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start command: does the host's part, like `am start`, and no more. It starts the stub server
 * (stubs/stubserver) and points the app at it, launches an activity
 * of the app under Robolectric (StartActivity, or -Dlaunch.activity=full.class.Name with
 * -Dlaunch.extras=key=value,...), lets the main looper run for -Dlaunch.seconds, and prints what the screen
 * shows: the foreground activity, its fragments and the visible texts; -Dlaunch.png=file saves a picture.
 * Like the system, it creates the manifest's content providers; like `adb install -g`, it grants the permissions
 * that the manifest asks for; like the user, it taps the views
 * whose text is in -Dlaunch.tap (default 同意, the privacy dialog's agree) when they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Runs once before the test; the app reads callshow.server, so it must point at the server
     * before any activity is built. The value StubServer.start(0) returns is used as the port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("callshow.server", "http://127.0.0.1:" + StubServer.start(0));
    }

    /**
     * Runs once after all tests in the class, so the server outlives every activity in the chain.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("launch.activity", "com.obraren.callshow.activity.StartActivity");
        Intent intent = new Intent();
        intent.setClassName("com.obraren.callshow", name);
        // launch.extras is split on commas, and a piece without "=" is skipped, which makes the
        // empty default add nothing. With "tab=3,name=a=b", tab becomes the int 3 and name the
        // string "a=b", because the split stops at the first "=". Only an optional minus sign
        // followed by digits becomes an int, so "3.5" stays a string. A digit run outside int
        // range makes parseInt throw.
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            if (pair.contains("=")) {
                String[] kv = pair.split("=", 2);
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made before the activity is built, so the app's own permission checks
        // already pass at its first onCreate.
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider named in the manifest is loaded by class name and created with its
            // ProviderInfo before any activity runs, as the system would do at process start.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the looper is run.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(name), intent).setup();
        run();
        Activity activity = controller.get();
        print(activity);
        // peek reads the next started intent without consuming it; the get call inside the loop
        // then consumes it, so the same intent is not followed twice. The chain stops at an intent
        // with no component, such as a permission prompt.
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            Shadows.shadowOf(activity).getNextStartedActivity();
            controller = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            run();
            activity = controller.get();
            print(activity);
            next = Shadows.shadowOf(activity).peekNextStartedActivity();
        }
    }

    /**
     * Prints the activity class, its fragment tree, the visible texts of its window, every dialog
     * that is still showing and, when launch.png is set, a PNG of the window.
     */
    private static void print(Activity activity) throws Exception {
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        printTexts(activity.getWindow().getDecorView().getRootView());
        // getShownDialogs also keeps dialogs that have since been dismissed, so isShowing filters
        // them out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        String png = System.getProperty("launch.png");
        if (png != null) {
            View root = activity.getWindow().getDecorView().getRootView();
            // Appends the activity's simple name so that each activity in the chain gets its own
            // file, for example "out.png" or "out" becomes "out-StartActivity.png".
            png = png.replaceFirst("(\\.png)?$", "-" + activity.getClass().getSimpleName() + ".png");
            // A view that was never laid out has width or height 0, and createBitmap rejects a
            // zero size, so each side is raised to at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: " + png);
        }
    }

    /**
     * Lets the main looper run for launch.seconds, in steps, so that the server's answers arrive meanwhile, and
     * taps a shown dialog's view whose text is in launch.tap.
     */
    private static void run() throws InterruptedException {
        // launch.tap is a comma-separated list, and a view matches only when its whole text equals
        // one entry.
        List<String> taps = Arrays.asList(System.getProperty("launch.tap", "同意").split(","));
        // With the default of 5 seconds, the loop makes 50 steps of 100 ms of looper time. Setting
        // launch.seconds=2 gives 20 steps.
        for (long ms = 0; ms < Long.getLong("launch.seconds", 5) * 1000; ms += 100) {
            // idleFor moves the looper's clock forward by 100 ms and runs the tasks that fall due.
            // The real 20 ms sleep gives the stub server's threads time to answer, and their
            // replies are posted to the looper for a later step.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Only the most recently created dialog is searched. A dialog that is still showing
            // after a tap is searched again on the next step.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), taps) : null;
            if (view != null) {
                System.out.println("dialog: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView());
                System.out.println("tapped: " + ((TextView) view).getText());
                view.performClick();
            }
        }
    }

    /**
     * Searches depth first and returns the first shown TextView, including buttons, whose text
     * equals an entry. Returns null when no view matches.
     */
    private static View find(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && texts.contains(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks the child fragment managers recursively and adds two spaces of indent per level, so
     * nested fragments print under their parent.
     */
    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            System.out.println(indent + "fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
            printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    /**
     * Returns as soon as a view is not shown, so a hidden group's whole subtree is skipped. Empty
     * texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
