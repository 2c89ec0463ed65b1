/*
 * Builds the system intent for changing the live wallpaper, points it at the app's video wallpaper
 * service, and starts it for a result.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obraren.wallpapersdk.service.VideoWallpaperService;

/**
 * Opens the system page that previews and applies the app's video live wallpaper.
 */
public class LiveWallpaperUtils {

    public static void startLiveWallpaperSetting(Activity activity, int requestCode) {
        // The outcome arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(settingIntent(activity), requestCode);
    }

    public static Intent settingIntent(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component extra makes the system page open on this service's preview.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaperService.class));
        return intent;
    }
}
