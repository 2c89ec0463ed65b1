package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Fixed edges of a node of an undirected graph, where every neighbour is both predecessor and successor.
 */
public final class EmptyEdges {

    public static <N, V> EdgePresence<N, V> of(Map<N, V> neighbourValues) {
        ImmutableMap<N, V> values = ImmutableMap.copyOf(neighbourValues);
        // The copy's own key set serves as the predecessors, so predecessors and successors always
        // agree.
        return new EdgePresence<>(values.keySet(), values);
    }
}
