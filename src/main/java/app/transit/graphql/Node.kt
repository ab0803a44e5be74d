/*
 * Pairs a found place with its distance; either may be absent.
 */
package app.transit.graphql

data class Node(
    val place: Place2?,
    val distance: Double?,
)
