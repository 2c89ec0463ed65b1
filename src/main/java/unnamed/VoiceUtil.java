package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obraren.wallpapersdk.service.VideoWallpaperService;

/**
 * The video live wallpaper: its video, its sound (the voice switch) and whether it is the one
 * running.
 */
public class VoiceUtil {

    /**
     * The "silence" flag from the "video_wallpaper" preferences; false when it was never set.
     */
    public static boolean isVoiceDisabled(Context context) {
        return context.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getBoolean("silence", false);
    }

    public static void setVoiceDisabled(boolean disabled, Context context) {
        VideoWallpaperService.setVoiceSilence(context, disabled);
    }

    /**
     * True only when the running live wallpaper is VideoWallpaperService from this package. The
     * package check rules out another app with a service of the same class name.
     */
    public static boolean isWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && VideoWallpaperService.class.getName().equals(info.getServiceName())
                && context.getPackageName().equals(info.getPackageName());
    }

    /**
     * Gives the video to the wallpaper. When it is already running, onRunning is called (with no
     * activity) to play it and the fragment gets requestCode's answer at once; else the system's
     * live-wallpaper preview opens, answering requestCode.
     */
    public static void setVideoWallpaper(String path, boolean isSuperSetShow, Fragment fragment, int requestCode, Callback2<Activity> onRunning) {
        // requireContext throws when the fragment is not attached.
        if (setVideoWallpaper(fragment.requireContext(), path, intent -> fragment.startActivityForResult(intent, requestCode))) {
            // On the running path onRunning always gets null, and the fragment is told RESULT_OK
            // with no data, as if the preview had answered.
            onRunning.accept(null);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    /**
     * Gives the video to the wallpaper: true when the wallpaper is already the running one, else
     * false after starting the system's live-wallpaper preview with startForResult.
     */
    public static boolean setVideoWallpaper(Context context, String path, Callback2<Intent> startForResult) {
        // The path is stored before the check, so both the running wallpaper and the one the
        // preview starts get it.
        VideoWallpaperService.setVideoPath(context, path);
        if (isWallpaperRunning(context)) {
            return true;
        }
        startForResult.accept(LiveWallpaperUtils.settingIntent(context));
        return false;
    }
}
