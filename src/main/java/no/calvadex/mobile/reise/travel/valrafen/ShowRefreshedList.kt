/*
 * Stops the refresh indicator, then replaces the whole list with the presenter's base adapter
 * items followed by the given items.
 */
package no.calvadex.mobile.reise.travel.valrafen

import ui.divider.ListItem

internal class ShowRefreshedList(
    private val items: List<ListItem>,
    private val presenter: ValraFenPresenter
) {

    suspend operator fun invoke() {
        presenter.view.stopRefresh()
        presenter.view.updateList(
            presenter
                .buildAdapterItems(false) + items
        )
    }
}
