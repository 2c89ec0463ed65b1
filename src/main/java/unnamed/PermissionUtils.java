/*
 * Reads the granted state of each special permission type listed by
 * AppInitializer.buildAutoPermissions through PermissionChecker. It also answers summary
 * questions: whether all are granted, whether storage is granted, and whether the call-screening
 * role is still needed.
 */
package unnamed;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The call show's special permissions (AppInitializer.buildAutoPermissions types) and whether
 * they are all granted.
 */
public class PermissionUtils {

    public static Map<Integer, Boolean> getPermissionMap(Context context) {
        // LinkedHashMap keeps the order of buildAutoPermissions' key set.
        Map<Integer, Boolean> states = new LinkedHashMap<>();
        for (Integer type : AppInitializer.buildAutoPermissions().keySet()) {
            // A type counts as granted only when the state is STATE_GRANTED, which includes a
            // state the user reported.
            states.put(type, PermissionChecker.getPermissionState(context, type, 2) == PermissionChecker.STATE_GRANTED);
        }
        return states;
    }

    public static boolean isAllGranted() {
        // Any false entry makes this false; an empty map gives true.
        return !getPermissionMap(Utils.getApp()).containsValue(false);
    }

    public static boolean isCallShowPermissionRequired() {
        return !isAllGranted();
    }

    public static boolean hasStoragePermission() {
        return AppInitializer.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Utils.getApp())
                && AppInitializer.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Utils.getApp());
    }

    /**
     * From Android 10 the app must hold the call-screening role to show itself on calls.
     */
    public static boolean needCallScreenPermission() {
        // Android versions below 10 have no call-screening role, so nothing is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        RoleManager roleManager = Utils.getApp().getSystemService(RoleManager.class);
        // No RoleManager also counts as not needed.
        return roleManager != null && !roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }
}
