package app.graphql.type

import com.apollographql.apollo3.api.Optional
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.graphql.type.TransportSubmode

/** The GraphQL input `TransportModes`: one transport mode, optionally narrowed to sub-modes. */
data class TransportModes(
    val transportMode: Optional<TransportMode?> = Optional.Absent,
    val transportSubModes: Optional<List<TransportSubmode?>?> = Optional.Absent,
)
