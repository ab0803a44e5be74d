package itinerary

import no.calvadex.mobile.reise.travel.stages.StageItem

/**
 * Where a row stands in a trip's list of stages; [position] tells the kinds of row apart.
 */
abstract class StagePosition(val position: Int) : StageItem()
