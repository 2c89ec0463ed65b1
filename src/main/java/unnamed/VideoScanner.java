/*
 * Runs a media-store query on a new thread with the application context, keeps the rows whose file
 * still exists, and posts the list to the main thread.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obraren.callshow.bean.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from the media store, newest first, handed back on the main thread.
 */
public class VideoScanner {

    public static void scan(Context context, Callback2<List<VideoInfo>> callback) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            List<VideoInfo> list = new ArrayList<>();
            // Index 0 is the file path and index 1 the duration in milliseconds, matching the
            // getString and getLong calls below.
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        VideoInfo info = new VideoInfo();
                        info.path = path;
                        info.duration = cursor.getLong(1);
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                // A failed query or a null cursor still posts whatever was gathered, an empty list
                // at worst, so the callback is always called.
                e.printStackTrace();
            }
            MainThreadHandler.post(() -> callback.accept(list));
        }).start();
    }
}
