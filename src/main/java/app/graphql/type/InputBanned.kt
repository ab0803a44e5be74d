package app.graphql.type

import com.apollographql.apollo3.api.Optional

/**
 * The GraphQL input `InputBanned`: ids of lines, authorities, quays, service journeys and rental
 * networks a trip search must not use ([quaysHard]: not even to change at). Fields left absent
 * are not sent.
 */
data class InputBanned(
    val lines: Optional<List<String>?> = Optional.Absent,
    val authorities: Optional<List<String>?> = Optional.Absent,
    val quays: Optional<List<String>?> = Optional.Absent,
    val quaysHard: Optional<List<String>?> = Optional.Absent,
    val serviceJourneys: Optional<List<String>?> = Optional.Absent,
    val rentalNetworks: Optional<List<String>?> = Optional.Absent,
)
