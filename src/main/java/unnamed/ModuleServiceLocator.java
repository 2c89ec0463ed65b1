package unnamed;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's module services by interface. No host module registers a WeChat login callback, so
 * the ad service has none.
 */
public final class ModuleServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        // The ad service is a lambda whose single method returns null.
        SERVICES.put(IModuleSceneAdService.class, (IModuleSceneAdService) () -> null);
    }

    public static <T> T getService(Class<T> type) {
        // An unregistered type gives null; casting null never throws.
        return type.cast(SERVICES.get(type));
    }
}
