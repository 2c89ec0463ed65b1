// Stand-in for the ad SDK's pixel helper: dp to px by the system display density.
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

public final class PxUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
