/*
 * Copies a Guava Graph into an AdjacencyGraph delegate, which this class wraps and exposes through
 * graph(). copyOf builds a per-node map with adjacencyMap, where edgePresence marks each neighbour
 * with EDGE_EXISTS. It pairs that map with the source's builder settings and its edge count. An
 * argument that is already an ImmutableGraphCopy is returned unchanged.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.graph.Graph;
import com.google.common.graph.GraphBuilder;
import com.google.errorprone.annotations.Immutable;

import static com.google.common.base.Preconditions.checkNotNull;

@Immutable(containerOf = "N")
@Beta
public class ImmutableGraphCopy<N> extends BaseGraph<N> {

    public final BaseGraphDelegate<N> graph;

    public ImmutableGraphCopy(BaseGraphDelegate<N> graph) {
        this.graph = graph;
    }

    @Override
    public BaseGraphDelegate<N> graph() {
        return graph;
    }

    /**
     * Makes one entry per node, in nodes() order, because ImmutableMap.Builder keeps insertion
     * order. An empty graph gives an empty map.
     */
    public static <N> ImmutableMap<N, EdgePresence<N, GraphConstants.Presence>> adjacencyMap(
            Graph<N> graphSource) {
        ImmutableMap.Builder<N, EdgePresence<N, GraphConstants.Presence>>
                adjacencyMap = ImmutableMap.builder();

        for (N node : graphSource.nodes()) {
            adjacencyMap.put(node, edgePresence(graphSource, node));
        }
        return adjacencyMap.build();
    }

    public static <N> ImmutableGraphCopy<N> copyOf(Graph<N> graphSource) {
        // GraphBuilder.from carries over settings such as directedness but no nodes or edges;
        // those come from adjacencyMap. Example: a directed graph with edges a→b and b→c gives
        // three map entries and an edge count of 2.
        return graphSource instanceof ImmutableGraphCopy
                ? (ImmutableGraphCopy<N>) graphSource
                : new ImmutableGraphCopy<N>(
                new AdjacencyGraph<N>(
                        GraphBuilder.from(graphSource), adjacencyMap(graphSource), graphSource.edges().size()));
    }

    /**
     * This overload is picked at compile time for ImmutableGraphCopy arguments and delegates to
     * a null check.
     */
    @Deprecated
    public static <N> ImmutableGraphCopy<N> copyOf(ImmutableGraphCopy<N> graph) {
        return checkNotNull(graph);
    }

    /**
     * Every neighbour maps to the constant EDGE_EXISTS. Directed graphs use successors with
     * predecessors(node); undirected graphs use adjacentNodes.
     */
    public static <N> EdgePresence<N, GraphConstants.Presence> edgePresence(Graph<N> graph, N node) {
        // Functions.constant ignores its argument, so every neighbour key maps to EDGE_EXISTS.
        Function<Object, GraphConstants.Presence> presence = Functions.constant(
                GraphConstants.Presence.EDGE_EXISTS);
        return graph.isDirected()
                ? SingletonEdges.of(graph.predecessors(node), Maps.asMap(
                graph.successors(node), presence))
                : EmptyEdges.of(Maps.asMap(graph.adjacentNodes(node), presence));
    }
}
