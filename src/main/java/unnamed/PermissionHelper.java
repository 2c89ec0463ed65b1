package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Requests runtime permissions (a single one, a permission group of AppInitializer, or a list),
 * and opens the app's settings page for permissions the user has to turn on there.
 */
public class PermissionHelper {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermissions(String[] permissions, FragmentActivity activity, Callback callback) {
        // A failed request counts as denied, the same as a refusal.
        new PermissionRequester(activity).permissions(permissions).subscribe(granted -> {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }, error -> callback.onDenied());
    }

    public static void requestPermission(String permission, FragmentActivity activity, Callback callback) {
        // A permission with a group in AppInitializer is asked for with its whole group; otherwise
        // it is asked for alone.
        List<String> group = AppInitializer.groupPermissions.get(permission);
        requestPermissions(group != null ? group.toArray(new String[0]) : new String[]{permission}, activity, callback);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        // This page gives no grant result; the fragment has to read the state again when the
        // result code comes back.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + fragment.requireContext().getPackageName()));
        fragment.startActivityForResult(intent, requestCode);
    }
}
