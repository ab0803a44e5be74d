/*
 * Sends a list to the view. When items is empty, only the base adapter items are sent. Otherwise
 * the base items come first, then prefix, one DefaultRegistry entry, then suffix. items itself
 * only picks the case and is never shown.
 */
package no.calvadex.mobile.reise.travel.valrafen

import app.wear.DefaultRegistry
import ui.divider.ListItem
import myplace.adapter.MyPlaceItem

internal class UpdateJourneyList(
    private val items: List<MyPlaceItem>,
    private val presenter: ValraFenPresenter,
    private val prefix: List<ListItem>,
    private val suffix: List<ListItem>
) {
    suspend operator fun invoke() =
        if (items.isEmpty()) {
            presenter.view.updateList(
                presenter.buildAdapterItems(false)
            )
        } else {
            presenter.view.updateList(
                presenter.buildAdapterItems(false) +
                    prefix +
                    listOf<ListItem>(DefaultRegistry()) +
                    suffix
            )
        }
}
