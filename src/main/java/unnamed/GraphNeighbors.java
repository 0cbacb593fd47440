/*
 * Static helpers that return a Guava graph's successors or predecessors of a node as raw
 * Iterables.
 */
package unnamed;

import com.google.common.graph.Graph;

public final class GraphNeighbors {

  public static Iterable successors(Graph graph, Object node) {
    return graph.successors(node);
  }

  public static Iterable predecessors(Graph graph, Object node) {
    return graph.predecessors(node);
  }
}
