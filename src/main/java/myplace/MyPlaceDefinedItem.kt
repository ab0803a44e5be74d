package myplace

import no.calvadex.mobile.reise.model.entur.MyPlace
import ui.divider.ListItem

/**
 * List entry wrapping a saved place that has a location, for the defined-place row; the twin of
 * the undefined-place row's item.
 */
data class MyPlaceDefinedItem(val myPlace: MyPlace) : ListItem
