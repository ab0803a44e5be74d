/*
 * Row recording a trip between two place ids, with its timestamp.
 */
package app.db.tables

data class TblPreviousTravel(
    val fromPlaceId: String,
    val toPlaceId: String,
    @JvmField val timeStamp: Long
)
