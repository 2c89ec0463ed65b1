/*
 * Receives a copy of the type-to-granted map that PermissionStateManager caches.
 */
package unnamed;

import java.util.Map;

/**
 * 权限状态变化回调（权限id -> 是否开启）
 */
public interface PermissionStateListener {

    void onPermissionStateChanged(Map<Integer, Boolean> states);
}
