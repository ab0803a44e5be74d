/*
 * Wraps one optional Node from the edge list of nearest.
 */
package app.transit.graphql

data class Edge(
    val node: Node?,
)
