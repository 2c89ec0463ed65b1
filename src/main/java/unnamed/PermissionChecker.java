package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.test.rommatch.entity.AutoPermission;

import java.util.List;

/**
 * State of the special permissions the call show needs, by AutoPermission type (1 overlay window,
 * 2 reading notifications, 31 changing the ringtone, ...).
 */
public class PermissionChecker {

    /**
     * getPermissionState returns only these two states.
     */
    public static final int STATE_GRANTED = 3;
    public static final int STATE_DENIED = 2;

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasRingtonePermission(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * A state the user reported overrides what the system says.
     */
    public static int getPermissionState(Context context, int type, int mode) {
        String key = PermissionSetter.KEY_PREFIX + type;
        boolean granted;
        // contains is used, not a default value, so a stored false also overrides a system grant.
        if (CallShowSettings.getPrefs().contains(key)) {
            granted = CallShowSettings.getBoolean(key);
        } else {
            AutoPermission permission = new AutoPermission();
            permission.setType(type);
            // Reached only when the user has never reported a state for this type.
            granted = permission.isGranted(context);
        }
        return granted ? STATE_GRANTED : STATE_DENIED;
    }

    /**
     * Whether one of the app's screens is in front.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list counts as not in front.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named after the package decides; the app's other processes are not
            // looked at.
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than FOREGROUND, such as visible, counts as not in front.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
