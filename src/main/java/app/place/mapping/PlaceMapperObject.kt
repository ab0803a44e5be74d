package app.place.mapping

import relations.MyPlaceRecord as MyPlaceRelation
import app.db.tables.TblPlace
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place

/**
 * The place mappings of this package (PlaceMapper.kt) under the name their callers use: stored
 * rows to places and back.
 */
object PlaceMapper {
    @JvmStatic
    fun toPlace(row: TblPlace): Place = row.toPlace()

    @JvmStatic
    fun toMyPlace(relation: MyPlaceRelation): MyPlace = app.place.mapping.toMyPlace(relation)

    /** The row a place is stored as. */
    @JvmStatic
    fun toEntity(place: Place): TblPlace = place.toTblPlace()

    /** The row a place is stored as; the same as [toEntity]. */
    @JvmStatic
    fun toPlaceRecord(place: Place): TblPlace = place.toTblPlace()
}
