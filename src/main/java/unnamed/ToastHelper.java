package unnamed;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts on the application context, always posted to the main thread.
 */
public class ToastHelper {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        // Posting to the main thread lets any thread toast. The application context keeps no
        // activity alive.
        MainThreadHandler.runOnMain(() -> Toast.makeText(Utils.getApp(), text, duration).show());
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Shown while a theme, ring or wallpaper is being set, long enough for the count-down.
     */
    public static void showSetting(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showWithGravity(String text, int duration, int gravity) {
        MainThreadHandler.runOnMain(() -> {
            Toast toast = Toast.makeText(Utils.getApp(), text, duration);
            // Both offsets are 0, so the toast sits exactly where gravity puts it.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        });
    }
}
