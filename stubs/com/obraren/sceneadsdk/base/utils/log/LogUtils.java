// Stand-in for the ad SDK's logger: writes to logcat, and appends saved logs to a file in the
// application's files directory.
package com.obraren.sceneadsdk.base.utils.log;

import android.content.Context;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtils {

    private static final String DEFAULT_TAG = "xmscenesdk";

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg, Context context) {
        logi(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable t) {
        Log.e(tagOf(tag), String.valueOf(t), t);
    }

    public static LocalLog saveLocal(String fileName) {
        return new LocalLog(fileName);
    }

    public static final class LocalLog {

        private final String fileName;

        LocalLog(String fileName) {
            this.fileName = fileName;
        }

        public void append(String text) {
            Context context = SceneAdSdk.getApplication();
            if (context == null) {
                return;
            }
            try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName), true)) {
                writer.write(text);
            } catch (IOException e) {
                loge(null, e);
            }
        }
    }
}
