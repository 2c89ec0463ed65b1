/*
 * Reads the context's display metrics to convert dp to pixels and to get the screen width.
 */
package unnamed;

import android.content.Context;

public final class DisplayUtils {

    public static int dpToPx(Context context, double dpValue) {
        final float scaleFactor = context.getResources()
                .getDisplayMetrics().density;
        // Rounds by adding 0.5 and then truncating: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dpValue * scaleFactor + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
