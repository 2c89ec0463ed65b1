/*
 * Fixed-answer helpers for a CompatTask: both result getters ignore the task and return null, and
 * isEnabled always returns true.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class CompatHelper {

    @Nullable
    public static CompatResult getNullableResult(CompatTask task) {
        return null;
    }

    @Deprecated
    @Nullable
    public static Object getLegacyResult(CompatTask task) {
        return null;
    }

    public static boolean isEnabled(CompatTask task) {
        return true;
    }
}
