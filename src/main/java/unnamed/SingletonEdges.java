package unnamed;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

/**
 * Fixed edges of a node of a directed graph.
 */
public final class SingletonEdges {

    public static <N, V> EdgePresence<N, V> of(Set<N> predecessors, Map<N, V> successorValues) {
        // Guava copies both into immutable collections, so later changes to the arguments do not
        // reach the edges.
        return new EdgePresence<>(ImmutableSet.copyOf(predecessors), ImmutableMap.copyOf(successorValues));
    }
}
