package app.transit.graphql

/**
 * Holds the edge list of nearest; the list and its entries may both be null.
 */
data class Nearest(
    val edges: List<Edge?>?,
)
