/*
 * Returns the application context on API 21 and 22 only; for example, level 22 gets it and level
 * 23 gets the argument back.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class ContextHelper {
    public static Context getSafeContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return context.getApplicationContext();
            }
        }
        return context;
    }
}
