/*
 * Row for a user's saved place, with an optional id, place id and list position.
 */
package app.db.tables

data class TblMyPlace(
    val id: Long?,
    val name: String,
    val placeId: String?,
    @JvmField val listPosition: Int?
)
