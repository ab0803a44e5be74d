package no.calvadex.mobile.reise.travel.stages

/**
 * A row of a trip's stage list (a leg, a stop, a button, a place heading); the stage adapters
 * choose the row kind by the subclass.
 */
abstract class StageItem
