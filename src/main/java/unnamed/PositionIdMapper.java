package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps product position ids to physical position ids, and position types to their layer
 * settings. The stand-in ad config defines neither, so every id is physical and every type uses
 * the defaults.
 */
public final class PositionIdMapper {

    private static final PositionIdMapper INSTANCE = new PositionIdMapper();
    private final Map<String, String> productToPhysical = new HashMap<>();
    private final Map<Integer, TypeConfig> typeConfigs = new HashMap<>();

    public static PositionIdMapper getInstance() {
        return INSTANCE;
    }

    public boolean isProductPosId(String posId) {
        // Nothing in this class adds entries, so this is false until the map is filled.
        return productToPhysical.containsKey(posId);
    }

    public String getPhysicalPosId(String productPosId) {
        // Returns null for an id that has no mapping.
        return productToPhysical.get(productPosId);
    }

    public TypeConfig getTypeConfig(int positionType) {
        TypeConfig config = typeConfigs.get(positionType);
        // An unknown type gets a fresh default, with bestWaitingTime 0. It is new on each call, so
        // a caller's changes affect no other caller.
        return config != null ? config : new TypeConfig();
    }

    public static class TypeConfig {

        /** How long the best layer is waited for, in ms. */
        public int bestWaitingTime;
    }
}
