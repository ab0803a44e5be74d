/*
 * Holds the destination place as a StagePosition constructed with 5.
 */
package no.calvadex.mobile.reise.travel.stages

import itinerary.StagePosition
import no.calvadex.mobile.reise.model.entur.Place

class DestinationStage(val toPlace: Place) : StagePosition(5)
