package unnamed;

import android.widget.Toast;

import com.obraren.callshow.fragment.RecommendShowFragment;

/**
 * Storage permission for the ringtone: granted shows the ring ad (once a position) and then sets
 * the theme's audio as the ringtone.
 */
public class RingPermissionCallback implements AppInitializer.SimpleCallback {
    private final RecommendShowFragment fragment;
    private final int position;

    public RingPermissionCallback(RecommendShowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // A position missing from the map counts as false and loads the ring ad. Once the position
        // is marked, the ad is skipped.
        if (RecommendShowFragment.getAd230Map(fragment).get(position, false)) {
            RecommendShowFragment.triggerClearExistingSetShow(fragment);
        } else {
            RecommendShowFragment.triggerLoadRingAd(fragment);
        }
    }

    @Override
    public void onDenied() {
        // No toast is shown once the fragment has left its activity.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "缺少存储权限，铃声设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
