package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * The edges of one node: its predecessors, and its successors with the value of each edge.
 */
public final class EdgePresence<N, V> {
    public final Set<N> predecessors;
    public final Map<N, V> successorValues;

    /**
     * Keeps the given set and map as passed; whether they can change is up to the caller.
     */
    public EdgePresence(Set<N> predecessors, Map<N, V> successorValues) {
        this.predecessors = predecessors;
        this.successorValues = successorValues;
    }
}
