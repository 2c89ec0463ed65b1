package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Which ad positions to preload into the cache pool, and how many at once.
 */
public class PreloadConfig {

    /**
     * The number of positions loaded at the same time.
     */
    public int concurrentCount;
    /**
     * Starts empty rather than null.
     */
    public List<PositionEntry> positions = new ArrayList<>();

    public static class PositionEntry {

        public String physicalPosId;
        public String virtualPosId;

        @Override
        public String toString() {
            // Prints as "physical/virtual"; a null part prints as "null".
            return physicalPosId + "/" + virtualPosId;
        }
    }
}
