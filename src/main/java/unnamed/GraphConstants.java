package unnamed;

/**
 * Edge value of a graph that only records whether an edge exists (the graph library keeps its own
 * package-private).
 */
public final class GraphConstants {

    public enum Presence {
        /**
         * A single value, because whether an edge exists is all that is stored.
         */
        EDGE_EXISTS
    }
}
