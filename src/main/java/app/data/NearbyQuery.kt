package app.data

import app.model.parcel.AutoDetectedUserCoordinates

/**
 * A lookup of the stops closest to the traveller: the stop owners to ask (the first one answers),
 * the detected position, and the transport submodes to limit the answer to (none: all).
 */
data class NearbyQuery(
    val ownerIds: List<Int>,
    val coordinates: AutoDetectedUserCoordinates,
    val transportSubmodes: List<String>,
)
