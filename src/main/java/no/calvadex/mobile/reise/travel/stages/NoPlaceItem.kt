package no.calvadex.mobile.reise.travel.stages

/**
 * Stands for a middle leg of a trip, whose row names neither the place the trip starts at nor
 * the one it ends at.
 */
object NoPlaceItem : StageItem()
