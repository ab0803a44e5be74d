package no.calvadex.mobile.reise.travel.results

import ui.divider.ListItem

/** A row of the travel results list (a trip, a walk or bike proposal, a header), as the loading steps name it. */
typealias Travel = ListItem
