package no.calvadex.mobile.reise.travel.stages

/** The stage list screen as its presenter sees it: the [fragment] that shows one travel search. */
class TravelStagesView(val fragment: TravelStagesFragment)
