package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Device and app facts sent with every request and analytics event.
 */
public class DeviceUtil {

    /** The device id saved on the test settings page, else the system's. */
    public static String getPhoneId(Context context) {
        String id = CallShowSettings.getDeviceId();
        // An empty saved id means none was set.
        if (id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The system may return null; callers always get a string.
        return id == null ? "" : id;
    }

    /**
     * Empty when the phone permission is missing or the system no longer hands out the IMEI.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission, or on Android 10 and later, getImei throws
            // SecurityException, which ends below as the empty string.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version code saved on the test settings page, else the package's. */
    public static int getVersionCode(Context context) {
        int saved = CallShowSettings.getVersionCode();
        // Only a positive saved code overrides; 0 means none was saved.
        if (saved > 0) {
            return saved;
        }
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The same value as getModel.
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The same value as getOsVersion.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
