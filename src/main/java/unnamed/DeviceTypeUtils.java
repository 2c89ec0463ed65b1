package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The phone's ROM. One-key permission fix knows the settings pages of a few makers' ROMs only.
 */
public class DeviceTypeUtils {

    private static final List<String> ONE_KEY_FIX_MAKERS = Arrays.asList("xiaomi", "huawei", "honor", "oppo", "vivo");

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static boolean isOneKeyFixUnsupported() {
        // Exact match on the lowercased maker name; Locale.ROOT avoids locale case rules such as
        // the Turkish dotted i.
        return !ONE_KEY_FIX_MAKERS.contains(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }
}
