package relations

import app.db.tables.TblMyPlace
import app.db.tables.TblPlace

/**
 * A stored "my place" row read together with the place rows it points to.
 */
data class MyPlaceRecord(
    val myPlace: TblMyPlace?,
    val places: List<TblPlace>?,
) {
    /** The name the user gave the place, null when the row has no stored place. */
    val name: String?
        get() = myPlace?.name

    /** The stored place row, under the name the places list sorts by (its list position). */
    @JvmField
    val place: TblMyPlace? = myPlace

    /** The stored place row, under the name the place mappings read it by. */
    val dbPlace: TblMyPlace?
        get() = myPlace
}
