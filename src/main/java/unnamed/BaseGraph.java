/*
 * Read-only Guava graph whose node and adjacency queries all pass straight through to the delegate
 * from graph(). graph() is called again on every query, so each answer reflects whatever it
 * returns at that moment. edgeCount takes the size of the delegate's edge set.
 */
package unnamed;

import com.google.common.graph.AbstractGraph;
import com.google.common.graph.ElementOrder;

import java.util.Set;

/**
 * A graph that forwards every query to {@link #graph()}.
 */
public abstract class BaseGraph<N> extends AbstractGraph<N> {

    public abstract BaseGraphDelegate<N> graph();

    @Override
    public Set<N> nodes() {
        return graph().nodes();
    }

    @Override
    public boolean isDirected() {
        return graph().isDirected();
    }

    @Override
    public boolean allowsSelfLoops() {
        return graph().allowsSelfLoops();
    }

    @Override
    public ElementOrder<N> nodeOrder() {
        return graph().nodeOrder();
    }

    @Override
    public Set<N> adjacentNodes(N node) {
        return graph().adjacentNodes(node);
    }

    @Override
    public Set<N> predecessors(N node) {
        return graph().predecessors(node);
    }

    @Override
    public Set<N> successors(N node) {
        return graph().successors(node);
    }

    @Override
    protected long edgeCount() {
        return graph().edges().size();
    }
}
