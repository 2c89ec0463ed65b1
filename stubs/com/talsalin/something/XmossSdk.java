// Stand-in for the Xmoss SDK entry point: only its on/off switch is kept.
package com.talsalin.something;

public final class XmossSdk {

    private static boolean enabled;

    public static void setXmossEnabled(boolean enabled) {
        XmossSdk.enabled = enabled;
    }

    public static boolean isXmossEnabled() {
        return enabled;
    }
}
