package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

/**
 * The APK's channel number comes from the manifest meta-data "CHANNEL". Channels below 100 are
 * app-store channels: their builds start in audit (store-check) mode.
 */
public class ChannelUtil {

    public static final int DEFAULT_CHANNEL = 1;
    private static final int STORE_CHANNEL_LIMIT = 100;
    /**
     * Null until initChannel runs, then kept for the life of the process.
     */
    private static Integer apkChannel;

    public static void initChannel() {
        // The manifest is read once; later calls return at once.
        if (apkChannel != null) {
            return;
        }
        int channel = DEFAULT_CHANNEL;
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A missing key or a non-integer value gives DEFAULT_CHANNEL.
                channel = info.metaData.getInt("CHANNEL", DEFAULT_CHANNEL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        apkChannel = channel;
    }

    /**
     * The channel built into this APK.
     */
    public static int getDefaultChannel() {
        initChannel();
        return apkChannel;
    }

    /**
     * The channel saved on the test settings page, else the APK's.
     */
    public static String getChannel() {
        String channel = CallShowSettings.getChannelId();
        // An empty saved value means nothing was set on the test page.
        return channel.isEmpty() ? String.valueOf(getDefaultChannel()) : channel;
    }

    public static String getApkChannelName() {
        return isStoreChannel(getDefaultChannel()) ? "store" : "promotion";
    }

    /**
     * The APK channel and the original channel the server recorded for this device.
     */
    public static String getChannelInfo() {
        return "渠道号：" + getChannel() + "\n原始渠道号：" + CallShowSettings.getOriginalChannel();
    }

    public static boolean isStoreChannel(int channel) {
        // Example: 1 to 99 are store channels; 0, negatives and 100 or more are promotion.
        return channel > 0 && channel < STORE_CHANNEL_LIMIT;
    }

    /**
     * A store build runs in audit mode: ads and rewards hidden, no device identifiers read.
     */
    public static boolean isAuditMode() {
        // Uses the APK channel, never the one saved on the test page, so that page cannot turn
        // audit mode on or off.
        return isStoreChannel(getDefaultChannel());
    }

    /**
     * Android 10 and later, where the launch asks for the phone permission with storage.
     */
    public static boolean isNewSystem() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
