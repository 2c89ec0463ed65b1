package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The game SDK's switches by namespace and key; with no remote config every switch keeps the
 * default its caller gives.
 */
public final class ConfigManager {

    private static final Map<String, Object> VALUES = new HashMap<>();

    public static Object get(String namespace, String key, Object defaultValue) {
        // The key joins namespace and key with '/': "game" and "ad" read "game/ad".
        Object value = VALUES.get(namespace + "/" + key);
        return value != null ? value : defaultValue;
    }
}
