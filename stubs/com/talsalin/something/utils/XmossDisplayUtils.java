// Stand-in for the Xmoss SDK's display helper: dp to px by the system display density.
package com.talsalin.something.utils;

import android.content.res.Resources;

public final class XmossDisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
