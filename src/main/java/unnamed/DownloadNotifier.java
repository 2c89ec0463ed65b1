/*
 * Shows the new-version download as a progress notification on channel "1000", titled with the app
 * name. When the download ends, it posts a separate completion notification that can be tapped.
 * One builder is reused for every update.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * 新版本下载的通知栏进度（渠道"1000"）
 */
public class DownloadNotifier {

    /**
     * Progress notifications use this id. The completion notice uses NOTIFY_ID + 1, which is 1002.
     */
    public static final int NOTIFY_ID = 1001;

    private final Context context;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public DownloadNotifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setOnlyAlertOnce keeps the repeated progress updates from alerting each time.
        this.builder = new NotificationCompat.Builder(context, "1000")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(AppVersionHelper.getAppName(context, context.getPackageName()) + "新版本下载")
                .setOnlyAlertOnce(true);
    }

    public void start() {
        updateProgress(0);
    }

    public void updateProgress(int progress) {
        // The maximum is 100, so progress is a percent: 42 draws a bar 42% full with the text
        // "42%".
        builder.setProgress(100, progress, false).setContentText(progress + "%");
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 下载完成且校验通过：点击通知安装
     */
    public void notifyComplete(PendingIntent installIntent) {
        // setProgress(0, 0, false) removes the bar; the reused builder keeps the title.
        builder.setProgress(0, 0, false)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText("下载完成，点击安装")
                .setContentIntent(installIntent)
                .setAutoCancel(true);
        // Posted under the second id, and finish cancels only NOTIFY_ID, so this notice stays
        // until it is tapped and auto-cancels.
        manager.notify(NOTIFY_ID + 1, builder.build());
    }

    /**
     * 移除进度通知
     */
    public void finish() {
        manager.cancel(NOTIFY_ID);
    }
}
