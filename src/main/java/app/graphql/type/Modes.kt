package app.graphql.type

import com.apollographql.apollo3.api.Optional
import no.calvadex.mobile.reise.graphql.type.Mode

/**
 * The GraphQL input `Modes` of a trip search: how the traveller gets to the first stop
 * ([accessMode]), from the last one ([egressMode]) and the whole way without transit
 * ([directMode]), and which [transportModes] may be used. Fields left absent are not sent.
 */
data class Modes(
    val accessMode: Optional<Mode?> = Optional.Absent,
    val egressMode: Optional<Mode?> = Optional.Absent,
    val directMode: Optional<Mode?> = Optional.Absent,
    val transportModes: Optional<List<TransportModes?>?> = Optional.Absent,
)
