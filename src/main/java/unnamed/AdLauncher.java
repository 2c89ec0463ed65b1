package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Opens an ad's landing target, a url or a deep link, in the app that handles it.
 */
public final class AdLauncher {

    public static void launch(Context context, String launch) {
        if (TextUtils.isEmpty(launch)) {
            return;
        }
        // NEW_TASK lets a non-Activity context start the target.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launch)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is swallowed; other exceptions still propagate.
            LogUtils.loge(null, e);
        }
    }
}
