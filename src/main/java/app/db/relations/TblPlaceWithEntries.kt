package app.db.relations

import app.db.tables.TblPlace
import app.db.tables.TblRecentPlace

/** A recently used place read together with the place rows stored under its id. */
data class TblPlaceWithEntries(
    @JvmField val place: TblRecentPlace?,
    @JvmField val entries: List<TblPlace>?,
)
