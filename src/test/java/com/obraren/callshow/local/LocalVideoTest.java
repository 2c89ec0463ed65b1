/*
 * Robolectric tests for the local-video flow. A fake media-store provider supplies video rows,
 * LocalVideoUploadActivity starts VideoSelectActivity, and the chosen video passes through
 * VideoRecordFinishActivity. Because each screen is built on its own, results are handed back by
 * hand with answer, from the innermost screen outward. Before each test, PathUtil's static
 * boxStore is cleared and storage permissions are granted. The tests then check PathUtil's current
 * theme and video file, the label shown when a current video is reopened, and the link to the make
 * page.
 */
package com.obraren.callshow.local;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.activity.VideoRecordFinishActivity;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.PathUtil;

/** A video of the media store is chosen, previewed and set as the call show. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    /** The device's media store as the framework hands it to the app: its video rows (path, duration). */
    public static class MediaStoreVideos extends ContentProvider {
        /**
         * This field is static because Robolectric creates the provider instance itself, so tests
         * must set it before the provider is queried; a null value would fail in query. Each row
         * must have as many values as the caller's projection has columns, in the same order, or
         * MatrixCursor.addRow throws.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The selection and sort order are ignored, so every row is returned for any query.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void freshStore() {
        // Nulls PathUtil's static store so that no store left by an earlier test is picked up.
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
        // Granting these up front makes the activities' storage permission checks pass under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands the activity's next started activity its result, as the framework does when it finishes. */
    private static Activity answer(Activity from, Activity started) {
        // getNext…, unlike peek…, removes the recorded request, so each started activity is
        // answered once; the request's intent identifies which request the result belongs to.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        // Returns the caller so a test can chain checks such as isFinishing.
        return from;
    }

    /** A 15 s video file on the device, as the player reads it. */
    private static File video(String name) throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Four arbitrary bytes; later a length of 4 on the copied file shows the content was
            // carried over.
            out.write(new byte[]{1, 2, 3, 4});
        }
        // ShadowMediaPlayer only accepts a data source that has registered info; this one reports
        // a 15000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        return video;
    }

    @Test
    public void chosenVideoIsPreviewedAndBecomesTheCurrentTheme() throws Exception {
        File video = video("holiday.mp4");
        // There are two rows, the real 15 s file and a 1 s path with no file behind it, but only
        // one is expected in the grid below.
        MediaStoreVideos.rows = new Object[][]{{video.getAbsolutePath(), 15000L}, {"/sdcard/gone.mp4", 1000L}};
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries to this
        // provider.
        Robolectric.buildContentProvider(MediaStoreVideos.class).create(MediaStore.AUTHORITY);

        LocalVideoUploadActivity upload = Robolectric.buildActivity(LocalVideoUploadActivity.class).setup().get();
        upload.findViewById(R.id.btn_upload_video).performClick();
        // Idling runs the work the click posted to the main looper, so the start request has been
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the request in place, so answer can take it later.
        Intent select = shadowOf(upload).peekNextStartedActivityForResult().intent;
        assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());

        VideoSelectActivity chooser = Robolectric.buildActivity(VideoSelectActivity.class, select).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.rcy_video);
        assertNotNull(waitFor(() -> chooser.adapter.getData().isEmpty() ? null : chooser.adapter.getData()));
        assertEquals(1, chooser.adapter.getData().size());
        assertNotNull(waitFor(() -> grid.findViewHolderForAdapterPosition(0)));
        // 15000 ms is shown as minutes and seconds, "00:15".
        assertEquals("00:15", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_duration)).getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent finishIntent = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        ActivityController<VideoRecordFinishActivity> use = Robolectric.buildActivity(VideoRecordFinishActivity.class, finishIntent).setup();
        // The finish screen's confirm control is found by position, as the second child of the
        // content root, so a change in layout order breaks this.
        ViewGroup root = (ViewGroup) ((ViewGroup) use.get().findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        // The finish screen's result goes to the chooser, which is expected to finish on receiving
        // it.
        assertTrue(answer(chooser, use.get()).isFinishing());
        // The chooser's result then goes back to the upload screen, the outermost one.
        answer(upload, chooser);

        View set = waitFor(() -> upload.findViewById(R.id.btn_set));
        assertTrue(set.isEnabled());
        set.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The swap to LocalVideoSetCompleteFragment shows the set step has finished.
        assertNotNull(waitFor(() -> upload.getSupportFragmentManager().getFragments().get(0) instanceof LocalVideoSetCompleteFragment));
        ThemeData current = PathUtil.getCurrentTheme();
        assertTrue(current.isLocal());
        // The current theme points at the original file's path.
        assertEquals(video.getAbsolutePath(), current.getPath());
        // The file at the video path is expected to hold the source's four bytes.
        assertEquals(4, new File(PathUtil.getVideoPath()).length());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void reopeningTheCurrentVideoShowsItIsTheCurrentTheme() throws Exception {
        // A path extra opens the upload screen straight onto that video, with no choosing step.
        Intent preview = new Intent().putExtra("path", video("mine.mp4").getAbsolutePath());
        LocalVideoUploadActivity first = Robolectric.buildActivity(LocalVideoUploadActivity.class, preview).setup().get();
        first.findViewById(R.id.btn_set).performClick();
        assertNotNull(waitFor(() -> first.getSupportFragmentManager().getFragments().get(0) instanceof LocalVideoSetCompleteFragment));

        // A second screen for the same path should detect that this video is already the current
        // theme.
        TextView set = Robolectric.buildActivity(LocalVideoUploadActivity.class, preview).setup().get().findViewById(R.id.btn_set);
        // Idling lets any posted check update the button before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前主题", set.getText().toString());
        // The button is disabled, so the current theme cannot be set again.
        assertFalse(set.isEnabled());
    }

    /** The maker entry opens the online make-call-show page in the app's web screen. */
    @Test
    public void makerEntryOpensTheMakePage() {
        LocalVideoUploadActivity upload = Robolectric.buildActivity(LocalVideoUploadActivity.class).setup().get();
        upload.findViewById(R.id.iv_to_make).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(upload).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is compared: the page path and its query parameters.
        assertTrue(web.getStringExtra("url").endsWith("/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0"));
    }
}
