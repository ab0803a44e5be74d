package app.graphql.type

import com.apollographql.apollo3.api.Optional

/**
 * The GraphQL input `InputWhiteListed`: ids of the only lines, authorities and rental networks a
 * trip search may use. Fields left absent are not sent.
 */
data class InputWhiteListed(
    val lines: Optional<List<String>?> = Optional.Absent,
    val authorities: Optional<List<String>?> = Optional.Absent,
    val rentalNetworks: Optional<List<String>?> = Optional.Absent,
)
