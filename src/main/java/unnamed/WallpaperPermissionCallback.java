package unnamed;

import android.widget.Toast;

import com.obraren.callshow.fragment.RecommendShowFragment;

/**
 * Storage permission for the wallpaper: granted goes on to set the current theme's video as the
 * wallpaper.
 */
public class WallpaperPermissionCallback implements AppInitializer.SimpleCallback {
    /**
     * The callback holds this fragment until an answer comes.
     */
    private final RecommendShowFragment fragment;

    public WallpaperPermissionCallback(RecommendShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        RecommendShowFragment.triggerApplySetCallShow(fragment);
    }

    @Override
    public void onDenied() {
        // The fragment may be detached by the time the answer comes; then no toast is shown.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), "缺少存储权限，壁纸设置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
