/*
 * A read-only Guava graph over a precomputed map from each node to its EdgePresence. The builder
 * is used once, only to copy its directed, self-loop and node-order settings. The node set is the
 * map's key set, and each edge query looks up the node's entry. The edge count is stored as given,
 * not recounted.
 */
package unnamed;

import com.google.common.collect.Sets;
import com.google.common.graph.AbstractGraph;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.Graph;
import com.google.common.graph.GraphBuilder;

import java.util.Map;
import java.util.Set;

/**
 * A graph over fixed per-node edges, with the direction, self-loop and node-order settings of a
 * {@link GraphBuilder}.
 */
public final class AdjacencyGraph<N> extends AbstractGraph<N> implements BaseGraphDelegate<N> {
    public final Map<N, EdgePresence<N, GraphConstants.Presence>> connections;
    public final long edgeCount;
    public final boolean directed;
    public final boolean allowsSelfLoops;
    public final ElementOrder<N> nodeOrder;

    public AdjacencyGraph(GraphBuilder<N> builder, Map<N, EdgePresence<N, GraphConstants.Presence>> connections,
            long edgeCount) {
        // Builds an empty graph from the builder just to read its settings.
        Graph<N> settings = builder.build();
        this.connections = connections;
        this.edgeCount = edgeCount;
        this.directed = settings.isDirected();
        this.allowsSelfLoops = settings.allowsSelfLoops();
        this.nodeOrder = settings.nodeOrder();
    }

    @Override
    public Set<N> nodes() {
        return connections.keySet();
    }

    @Override
    public boolean isDirected() {
        return directed;
    }

    @Override
    public boolean allowsSelfLoops() {
        return allowsSelfLoops;
    }

    @Override
    public ElementOrder<N> nodeOrder() {
        return nodeOrder;
    }

    @Override
    public Set<N> adjacentNodes(N node) {
        // Sets.union returns a live view, so a node that is both predecessor and successor appears
        // once.
        return Sets.union(predecessors(node), successors(node));
    }

    @Override
    public Set<N> predecessors(N node) {
        return edges(node).predecessors;
    }

    @Override
    public Set<N> successors(N node) {
        return edges(node).successorValues.keySet();
    }

    @Override
    protected long edgeCount() {
        return edgeCount;
    }

    /**
     * An unknown node throws IllegalArgumentException, so predecessors, successors and
     * adjacentNodes all reject nodes missing from the map.
     */
    private EdgePresence<N, GraphConstants.Presence> edges(N node) {
        EdgePresence<N, GraphConstants.Presence> edges = connections.get(node);
        if (edges == null) {
            throw new IllegalArgumentException("Node " + node + " is not an element of this graph.");
        }
        return edges;
    }
}
