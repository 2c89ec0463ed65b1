/*
 * Single shared cache of permission states. refresh reads them through PermissionUtils and calls
 * sync only when they differ.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存各权限的开启状态：refresh重新读取，sync把当前状态交给监听者
 */
public class PermissionStateManager {

    private static final PermissionStateManager INSTANCE = new PermissionStateManager();

    private final Map<Integer, Boolean> states = new HashMap<>();
    private PermissionStateListener listener;

    public static PermissionStateManager getInstance() {
        return INSTANCE;
    }

    public void setListener(PermissionStateListener listener) {
        this.listener = listener;
    }

    /**
     * 重新读取权限状态，有变化时通知监听者
     */
    public void refresh() {
        Map<Integer, Boolean> latest = PermissionUtils.getPermissionMap(Utils.getApp());
        // Map equality compares keys and values and ignores order, so unchanged states notify no
        // one.
        if (!latest.equals(states)) {
            states.clear();
            states.putAll(latest);
            sync();
        }
    }

    public void sync() {
        if (listener != null) {
            // Hands over a copy, so the listener cannot change the cache; calling sync directly
            // resends unchanged states.
            listener.onPermissionStateChanged(new HashMap<>(states));
        }
    }
}
