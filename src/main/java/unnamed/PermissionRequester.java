/*
 * Turns Android runtime-permission requests into an RxJava Observable. Permissions already held
 * are answered through checkSelfPermission. The rest go through a retained, headless
 * RequestFragment added to the activity, whose PublishSubject emits one PermissionResult per
 * answered permission. permissions() folds those results into a single all-granted flag.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the system for runtime permissions through a headless fragment of the activity and hands
 * the answers on as a stream. Permissions already granted are answered at once.
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";

    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One value: true when every permission is granted.
     */
    public Observable<Boolean> permissions(String... permissions) {
        // toList waits for the stream to complete, so the one value arrives after every permission
        // is answered; results true and false give false.
        return permissionsEach(permissions).toList().map(results -> {
            for (PermissionResult result : results) {
                if (!result.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /**
     * One result per permission.
     */
    public Observable<PermissionResult> permissionsEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<PermissionResult> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new PermissionResult(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        // When all are already held, no fragment is added and the stream completes at once.
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        RequestFragment fragment = new RequestFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        // commitNow attaches the fragment synchronously, because requestPermissions on the next
        // line needs an attached fragment.
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.request(missing.toArray(new String[0]));
        // take(missing.size()) completes the stream after one answer per requested permission,
        // which lets toList in permissions() finish.
        return Observable.fromIterable(granted).concatWith(fragment.results.take(missing.size()));
    }

    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        final PublishSubject<PermissionResult> results = PublishSubject.create();
        private String[] pending;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, with its subject and pending array, across configuration
            // changes while the system dialog is open.
            setRetainInstance(true);
        }

        void request(String[] permissions) {
            pending = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Ignores other request codes and answers that arrive when no request is pending.
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // An index without a grant result counts as denied, so a shorter or empty
                // grantResults array cannot be read past its end.
                boolean isGranted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The rationale flag is computed only for denied permissions; granted ones always
                // report false.
                results.onNext(new PermissionResult(permissions[i], isGranted,
                        !isGranted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            pending = null;
            // The fragment removes itself after answering, so each new request adds a fresh one.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
