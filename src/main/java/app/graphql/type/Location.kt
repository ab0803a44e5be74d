package app.graphql.type

import com.apollographql.apollo3.api.Optional

/**
 * The GraphQL input `Location` of the journey planner: a place given by its [name], by its id
 * ([place]) or by its [coordinates]. Fields left absent are not sent.
 */
data class Location(
    val name: Optional<String?> = Optional.Absent,
    val place: Optional<String?> = Optional.Absent,
    val coordinates: Optional<InputCoordinates?> = Optional.Absent,
)
