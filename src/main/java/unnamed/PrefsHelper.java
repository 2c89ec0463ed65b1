/*
 * One shared instance maps the fix tool's string keys to AutoPermission types through a fixed
 * table and writes the boolean into CallShowSettings' preferences.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限修复记录（用户自己确认已开启的权限）：按权限类型存在PermissionSetter的键下，PermissionChecker据此读权限状态；
 * 立即写入内存，修复工具随后重建列表时就能读到
 */
public class PrefsHelper {

    private static final PrefsHelper INSTANCE = new PrefsHelper();

    /** The fix tool's keys and the AutoPermission types they stand for. */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("float_window_permission", 1);
        TYPES.put("cm_permission_auto_start", 3);
        TYPES.put("write_system_setting", 31);
        TYPES.put("screen_lock_display", 32);
        TYPES.put("start_bg_activity", 100);
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static PrefsHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void putBoolean(String key, boolean value) {
        // For example, "write_system_setting" becomes KEY_PREFIX followed by 31, the key
        // getPermissionState reads for type 31.
        CallShowSettings.getPrefs().edit().putBoolean(PermissionSetter.KEY_PREFIX + TYPES.get(key), value).apply();
    }
}
