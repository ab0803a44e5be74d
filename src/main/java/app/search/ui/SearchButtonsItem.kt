/*
 * List item holding optional from and to places plus an update flag.
 */
package app.search.ui

import ui.divider.ListItem
import no.calvadex.mobile.reise.model.entur.Place

data class SearchButtonsItem(
    val fromPlace: Place?,
    val toPlace: Place?,
    val update: Boolean
) : ListItem
