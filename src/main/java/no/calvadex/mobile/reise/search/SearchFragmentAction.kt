package no.calvadex.mobile.reise.search

import app.adapter.AdapterCallback
import ui.divider.ListItem

/**
 * The search list's tap handler, one per role ([kind]): 0 a search result or saved place, 1 a
 * recent travel, 2 the tab row (recent places or recent travels). The rows go to the screen's
 * pick handling, which tells the kinds of item apart; a tab goes by its position.
 */
class SearchFragmentAction(private val fragment: SearchFragment, private val kind: Int) : (ListItem) -> Unit, AdapterCallback {

    override fun invoke(item: ListItem) {
        fragment.onSearchPlaceClicked(item)
    }

    /** The tab at [tabPosition] was picked in the tab row. */
    operator fun invoke(tabPosition: Int) {
        fragment.onTabSelected(tabPosition)
    }
}
