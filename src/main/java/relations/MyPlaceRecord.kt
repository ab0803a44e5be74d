package relations

import app.db.MyPlaceHolder
import app.db.tables.TblMyPlace
import app.db.tables.TblPlace

/**
 * A stored "my place" row read together with the place rows it points to; the places list sorts
 * these by the row's list position ([MyPlaceHolder]).
 */
data class MyPlaceRecord(
    val myPlace: TblMyPlace?,
    val places: List<TblPlace>?,
) : MyPlaceHolder(myPlace) {
    /** The name the user gave the place, null when the row has no stored place. */
    val name: String?
        get() = myPlace?.name

    /** The stored place row, under the name the place mappings read it by. */
    val dbPlace: TblMyPlace?
        get() = myPlace
}
