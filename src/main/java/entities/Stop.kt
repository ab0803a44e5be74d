package entities

/**
 * A row of the stops table: a stop of one owner ([ownerId]), its name (also upper-cased, for
 * searching), its municipality when known, and the zone it lies in.
 */
data class Stop(
    val primaryKey: Long,
    val ownerId: Int,
    val stopId: String?,
    val stopName: String?,
    val stopNameUppercase: String?,
    val municipalityName: String?,
    val zoneId: String?,
)
