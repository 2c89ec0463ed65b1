package unnamed;

import com.google.common.graph.Graph;

/**
 * The graph that a {@link BaseGraph} forwards to.
 */
public interface BaseGraphDelegate<N> extends Graph<N> {
}
