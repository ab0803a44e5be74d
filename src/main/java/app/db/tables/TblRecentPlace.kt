/*
 * Row for a recent place; count and timeStamp are mutable so they can be updated in place.
 */
package app.db.tables

data class TblRecentPlace(
    val id: String,
    var count: Int,
    @JvmField var timeStamp: Long
)
