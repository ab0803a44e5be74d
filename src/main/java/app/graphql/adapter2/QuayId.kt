package app.graphql.adapter2

/**
 * Holds only the quay's id; QuayIdAdapter reads and writes it.
 */
data class QuayId(
    val id: String,
) {
    // Printed under the GraphQL type name.
    override fun toString(): String = "Quay(id=$id)"
}
