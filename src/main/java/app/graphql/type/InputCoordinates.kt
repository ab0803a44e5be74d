package app.graphql.type

/** The GraphQL input `InputCoordinates`: a position in WGS84 degrees. */
data class InputCoordinates(
    val latitude: Double,
    val longitude: Double,
)
