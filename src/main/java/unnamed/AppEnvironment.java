package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * The application the ad SDK runs in.
 */
public final class AppEnvironment {

    /**
     * Gives the SDK's application context, not an activity's.
     */
    public static Context get() {
        return SceneAdSdk.getApplication();
    }
}
