package no.calvadex.mobile.reise.travel.stages

import no.calvadex.mobile.reise.travel.stages.StageItem
import no.calvadex.mobile.reise.model.entur.Place

/**
 * Shown if there is a route without connections and holds the places where
 * this route starts and ends.
 */
class RoutePlacesItem(
    val toPlace: Place,
    val fromPlace: Place,
) : StageItem()
