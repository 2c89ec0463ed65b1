package unnamed;

import android.app.Activity;

import com.obraren.callshow.base.base.BaseActivity;

/**
 * Hides the loading dialog of a screen.
 */
public class LoadingHelper {

    public static void hide(Activity activity) {
        // Activities that are not a BaseActivity are left alone.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

}
