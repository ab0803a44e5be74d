package app.account

import app.ticket2.StopRecord

/** The ways the realtime loaders write out the closest stops they found. */
object StopPredicates {
    /** A closest stop as its stop id, for the logs. */
    @JvmField
    val STOP_CLOSEST_SELECTOR: (StopRecord) -> CharSequence = { it.stopId }
}
