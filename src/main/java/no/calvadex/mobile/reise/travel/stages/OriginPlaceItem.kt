/*
 * Row data marking the place where the trip's first leg starts.
 */
package no.calvadex.mobile.reise.travel.stages

import no.calvadex.mobile.reise.travel.stages.StageItem
import no.calvadex.mobile.reise.model.entur.Place

class OriginPlaceItem(
    val fromPlace: Place,
) : StageItem()
