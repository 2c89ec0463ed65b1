package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one-key permission fix: sends the user to the system page of each special permission that
 * is not granted yet (overlay, ringtone/system settings, notification access, else the app's
 * details page), and asks for storage at run time.
 */
public class PermissionFixManager {

    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final PermissionFixManager INSTANCE = new PermissionFixManager();

    /**
     * Static, so these flags are shared across the whole process.
     */
    private static boolean allowJump = false;
    private static boolean needRecheck = false;

    private DownloadPopupConfig config;
    private List<AutoPermission> pending = new ArrayList<>();

    public static PermissionFixManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        // Only init sets config. Until then getPermissionName falls back to AppInitializer's list.
        return config != null;
    }

    public void init(Context context, DownloadPopupConfig config) {
        this.config = config;
    }

    /**
     * Whether leaving the app for a settings page is allowed right now (set before such a jump).
     */
    public static void setAllowJump(boolean allow) {
        allowJump = allow;
    }

    /**
     * Asks for the states to be read again on the next reload.
     */
    public static void setNeedRecheck(boolean recheck) {
        needRecheck = recheck;
    }

    public static String getPermissionName(int type) {
        // Uses AppInitializer's full list until init supplies a config with permissions. An
        // unknown type gives "".
        Map<Integer, AutoPermission> permissions = INSTANCE.config != null && INSTANCE.config.permissions != null
                ? INSTANCE.config.permissions : AppInitializer.buildAutoPermissions();
        AutoPermission permission = permissions.get(type);
        return permission == null ? "" : permission.getTitle();
    }

    public PermissionFixManager prepare(Activity activity, List<AutoPermission> permissions) {
        // A copy, so later changes to the caller's list do not change what start checks.
        pending = new ArrayList<>(permissions);
        return this;
    }

    /**
     * Opens the page of the first prepared permission still missing; the listener gets how many
     * are still missing.
     */
    public void start(Activity activity, DefaultPermissionCallback callback, IntCallback listener) {
        // States are read live on each call, so a permission granted on a settings page drops out
        // the next time.
        List<AutoPermission> missing = new ArrayList<>();
        for (AutoPermission permission : pending) {
            if (!permission.isGranted(activity)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Each call opens one page only, for the first missing permission in prepared order,
            // with request code 100.
            requestPermission(activity, 100, missing.get(0).getType());
        }
        // The count is reported right away, not after the user returns; 0 means no page was
        // opened.
        listener.onValue(missing.size());
    }

    public void reloadPermissions() {
        // Runs only after setNeedRecheck(true) and init. Clearing the flag makes one request give
        // one reload.
        if (needRecheck && config != null) {
            pending = new ArrayList<>(config.permissions.values());
            needRecheck = false;
        }
    }

    public void requestAll(Activity activity, int requestCode) {
        // Walks AppInitializer's list, not the prepared one, and stops after opening the first
        // missing page.
        for (AutoPermission permission : AppInitializer.buildAutoPermissions().values()) {
            if (!permission.isGranted(activity)) {
                requestPermission(activity, requestCode, permission.getType());
                return;
            }
        }
    }

    public void requestPermission(Activity activity, int requestCode, int type) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        switch (type) {
            case AutoPermission.TYPE_FLOAT_WINDOW:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                break;
            case AutoPermission.TYPE_WRITE_SETTINGS:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                break;
            case AutoPermission.TYPE_NOTIFICATION_LISTENER:
                // Notification access has no per-app page, so the general listener settings open.
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                break;
            // Any other type falls back to the app's details page, where the user turns it on by
            // hand.
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                break;
        }
        // Set before the app is left for the settings page.
        allowJump = true;
        activity.startActivityForResult(intent, requestCode);
    }

    public void requestStoragePermission(Fragment fragment, int requestCode) {
        requestStoragePermission(fragment, requestCode, true);
    }

    /**
     * Asks for storage at run time; once the user has answered, the fragment gets requestCode's
     * result (RESULT_OK) and reads the permission's state itself.
     */
    public void requestStoragePermission(Fragment fragment, int requestCode, boolean showGuide) {
        // Storage read and write are asked for together.
        new PermissionRequester(fragment.requireActivity()).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            // The fragment may be detached when the answer arrives, so only an attached one is
            // told. RESULT_OK is sent whatever the answer was.
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
            }
        });
    }

    /**
     * The name of an app installed through the fix flow; none is on this build.
     */
    public String getDownloadedAppName() {
        return null;
    }
}
