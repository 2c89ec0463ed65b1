/*
 * Builds and posts notifications, choosing the API by platform level. On Android O and later it
 * creates a silent notification channel and uses a Notification.Builder tied to that channel;
 * below O it uses buildNotification. The static createNotification and showNotification make a
 * fresh instance on each call, so the channel is requested on every call. showNotification also
 * posts the result through a lazily cached NotificationManager. Every path wraps the click Intent
 * in a broadcast PendingIntent.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.fanjun.keeplive.KeepLive;

import java.util.Random;

public class KeepLiveNotification extends ContextWrapper {
    public NotificationManager notificationManager;
    public NotificationChannel notificationChannel;

    public Context context;
    public String channelId;//用于Android O 创建NotificationChannel的ID
    public String packageName;

    public KeepLiveNotification(Context context) {
        super(context);
        this.context = context;
        // The channel ID and the channel name shown to the user are both the package name, so
        // every instance in one app addresses the same channel.
        channelId = context.getPackageName();
        packageName = context.getPackageName();
    }

    /**
     * Looks up the system NotificationManager on first use and reuses it for later calls on the
     * same instance.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        // The null check only stops a second creation on the same instance. Each static helper
        // makes a new instance, so createNotificationChannel runs again with the same ID on every
        // call.
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(channelId, packageName, KeepLive.f);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            // Together with vibration and lights turned off, a zero pattern and a null sound leave
            // the channel with no sound, vibration or light.
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public Notification buildNotification(String title, String content, int icon, RemoteViews view, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later call with a matching Intent reuse
        // the same PendingIntent and replace its extras. A click on an older notification then
        // delivers the newest extras.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, ensureIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        // The framework builder is used only on API 16 through 25, and only when KeepLive.f is not
        // IMPORTANCE_HIGH. Every other case, including any O-and-later device, takes the
        // NotificationCompat branch with the channel ID. Example: API 23 with a non-high value
        // takes this branch and, being below 24, calls setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && KeepLive.f != NotificationManager.IMPORTANCE_HIGH) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(icon)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{0})
                    .setContentIntent(pIntent);
            // setCustomContentView exists from API 24 (N); older levels attach the RemoteViews
            // through setContent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(view);
            } else {
                builder.setContent(view);
            }
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            notification = builder.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(icon)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{0})
                    .setCustomContentView(view)
                    .setContentIntent(pIntent)
                    .build();
        }
        return notification;
    }

    /**
     * A null Intent becomes a blank Intent with an empty action, so getBroadcast never receives
     * null. A non-null Intent is returned unchanged.
     */
    public static Intent ensureIntent(Intent intent) {
        if (intent == null) {
            intent = new Intent();
            intent.setAction("");
        }
        return intent;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder createBuilder(String title, String content, int icon, RemoteViews view, Intent intent) {
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, ensureIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        builder = new Notification.Builder(context, channelId);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setCustomContentView(view)
                .setContentIntent(pIntent);
        return builder;
    }

    /**
     * 创建一个通知
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     * @param icon    图标
     * @param view    RemoteViews
     * @param intent  点击通知执行的Intent
     */
    public static Notification createNotification(@NonNull Context context, @NonNull String title, @NonNull String content, @NonNull int icon, RemoteViews view, @NonNull Intent intent) {
        // Shares its build path with showNotification but returns the Notification without posting
        // it. A null intent is still turned into a blank one by ensureIntent.
        KeepLiveNotification keepLiveNotification = new KeepLiveNotification(context);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keepLiveNotification.createChannel();
            Notification.Builder builder = keepLiveNotification.createBuilder(title, content, icon, view, intent);
            notification = builder.build();
        } else {
            notification = keepLiveNotification.buildNotification(title, content, icon, view, intent);
        }
        return notification;
    }

    /**
     * 显示一个通知
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     * @param icon    图标
     * @param view    RemoteViews
     * @param intent  点击通知执行的Intent
     */
    public static void showNotification(@NonNull Context context, @NonNull String title, @NonNull String content, @NonNull int icon, RemoteViews view, @NonNull Intent intent) {
        // The ID is drawn from 0 to 9999, so successive calls usually post separate notifications.
        // A call that draws an ID already on screen replaces that notification.
        int notifyId = new Random().nextInt(10000);
        KeepLiveNotification keepLiveNotification = new KeepLiveNotification(context);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keepLiveNotification.createChannel();
            Notification.Builder builder = keepLiveNotification.createBuilder(title, content, icon, view, intent);
            notification = builder.build();
        } else {
            notification = keepLiveNotification.buildNotification(title, content, icon, view, intent);
        }
        keepLiveNotification.getNotificationManager().notify(notifyId, notification);
    }
}
