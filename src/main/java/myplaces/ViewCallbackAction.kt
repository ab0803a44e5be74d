/*
 * Action whose kind decides the target's type. Kind 0 marks a place as set on the
 * MyPlacePresenter's view and then finishes the activity. Any other kind reruns the
 * SearchPresenter's query with an empty string on the saved tab.
 */
package myplaces

import io.reactivex.functions.Action
import no.calvadex.mobile.reise.search.SearchPresenter

class ViewCallbackAction(
    private val target: Any?,
    private val kind: Int
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = target as MyPlacePresenter
                presenter.view.setFlagThatMyPlaceHaveBeenSet()
                presenter.view.finishActivity()
            }
            else -> {
                val presenter = target as SearchPresenter
                presenter.onQueryChanged("", presenter.preferences.getTabPosition())
            }
        }
    }
}
