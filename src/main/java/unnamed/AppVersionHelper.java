/*
 * Reads version names and app labels from PackageManager, returning "" when the package is not
 * installed. It starts UpdateApkService to download a new apk, passing the url and target path as
 * intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.callshow.service.UpdateApkService;

import java.io.File;

/**
 * 应用版本信息与新版本下载
 */
public class AppVersionHelper {

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 读不到时返回""
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 交给UpdateApkService下载安装包（校验MD5后安装），文件名取自下载地址
     */
    public static void download(String url, String title, String description, Context context) {
        // The name comes from the url's last path segment. For example, a path ending
        // "/files/app.apk" gives "app.apk". A missing segment, or one not ending in ".apk", falls
        // back to "update.apk".
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            name = "update.apk";
        }
        File dir = new File(context.getExternalFilesDir(null), "apk");
        Intent intent = new Intent(context, UpdateApkService.class);
        intent.putExtra("downloadUrl", url);
        intent.putExtra("downloadFilePath", new File(dir, name).getAbsolutePath());
        // title and description are not passed to the service.
        context.startService(intent);
    }
}
