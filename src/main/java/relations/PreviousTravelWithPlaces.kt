package relations

import app.db.tables.TblPlace

/**
 * A stored previous trip read together with the place rows of its start and its end.
 */
data class PreviousTravelWithPlaces(
    val fromPlaces: List<TblPlace>,
    val toPlaces: List<TblPlace>,
)
