/*
 * Stops the refresh indicator, then replaces the list with the presenter's base adapter items,
 * then items, then extraItems.
 */
package no.calvadex.mobile.reise.travel.valrafen

import ui.divider.ListItem

internal class ShowAppendedList(
    private val presenter: ValraFenPresenter,
    private val items: List<ListItem>,
    private val extraItems: List<ListItem>
) {

    suspend operator fun invoke() {
        presenter.view.stopRefresh()
        presenter.view.updateList(
            presenter
                .buildAdapterItems(false) + items + extraItems
        )
    }
}
