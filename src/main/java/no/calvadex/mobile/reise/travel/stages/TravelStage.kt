package no.calvadex.mobile.reise.travel.stages

/** A row of the stage list, under the name the stage list adapter keeps its rows by. */
typealias TravelStage = StageItem
