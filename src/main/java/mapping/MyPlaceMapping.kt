package mapping

import no.calvadex.mobile.reise.model.entur.MyPlace
import relations.MyPlaceRecord

/**
 * The saved place that the stored rows describe.
 */
fun MyPlaceRecord.toMyPlace(): MyPlace = app.place.mapping.toMyPlace(this)
