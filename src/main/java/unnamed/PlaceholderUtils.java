package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder colours for covers that are still loading: one of a few muted colours by position.
 */
public class PlaceholderUtils {
    private static final int[] COLORS = {
            Color.parseColor("#3B3F58"), Color.parseColor("#4B3B58"), Color.parseColor("#3B5853"), Color.parseColor("#58503B")
    };

    public static int colorForPosition(int position) {
        // For example, position 5 gives 5 % 4 = 1, the second colour, and -6 gives 2. The position
        // must be above Integer.MIN_VALUE, whose absolute value stays negative.
        return COLORS[Math.abs(position) % COLORS.length];
    }

    public static int defaultColor() {
        // The same colour as position 0.
        return COLORS[0];
    }

    public static Drawable getPlaceholder(int position) {
        // A new drawable is returned on every call, so callers never share one.
        return new ColorDrawable(colorForPosition(position));
    }

    public static Drawable getDefaultDrawable() {
        return new ColorDrawable(defaultColor());
    }
}
