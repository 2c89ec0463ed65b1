/*
 * Supplies optional extra string key-value pairs for a crash record; null means there are no
 * extras.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

public interface CrashExtraProvider {
    @Nullable
    Map<? extends String, ? extends String> getCrashExtras(com.bytedance.tea.crash.c_2 crash);
}
