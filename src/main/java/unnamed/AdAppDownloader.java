/*
 * Hands the launch url of an ad plan to the system DownloadManager as an apk download. The file is
 * named after the package and saved in the app's external downloads folder. One process-wide
 * instance holds the application context, so getInstance must be called with a context before
 * download is used.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * Downloads an ad's app through the system download manager.
 */
public final class AdAppDownloader {

    private static AdAppDownloader instance;
    private final Context context;

    private AdAppDownloader(Context context) {
        // Keeps the application context instead of the caller's, so the long-lived singleton never
        // holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdAppDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AdAppDownloader(context);
        }
        return instance;
    }

    /** Returns the download id, or -1 when the plan names nothing to download. */
    public long download(String packageName, AdPlanDto adPlan) {
        String url = adPlan.getResourceDto() != null ? adPlan.getResourceDto().getLaunch() : null;
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(packageName)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, packageName + ".apk");
        // The returned id is the handle DownloadManager uses to query or cancel this download
        // later.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
