package relations

import app.db.tables.TblMyPlace
import app.db.tables.TblPlace

/**
 * A stored "my place" row read together with the place rows it points to.
 */
data class MyPlaceRecord(
    val myPlace: TblMyPlace?,
    val places: List<TblPlace>?,
)
