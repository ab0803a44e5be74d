/*
 * Wraps one MyPlace as a list item; two items are equal when their places are equal.
 */
package app.myplace.adapter

import no.calvadex.mobile.reise.model.entur.MyPlace
import ui.divider.ListItem

data class MyPlaceUndefinedItem(val myPlace: MyPlace) : ListItem
