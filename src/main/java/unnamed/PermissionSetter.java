package unnamed;

/**
 * Stores what the user says about a special permission that the system does not report (for
 * example "已经开启" after being sent to a ROM settings page).
 */
public class PermissionSetter {

    static final String KEY_PREFIX = "key_permission_granted_";

    public static void setPermissionGranted(int type, boolean granted) {
        // For example, type 3 is stored under "key_permission_granted_3", the same key PrefsHelper
        // writes.
        CallShowSettings.putBoolean(KEY_PREFIX + type, granted);
    }

}
