package no.calvadex.mobile.reise.travel.valrafen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows an error when the maximum number of my places (6) is reached, otherwise opens the edit screen
 */
internal class CheckMyPlacesLimit(private val presenter: ValraFenPresenter) {

    /**
     * Loads the list off the main thread, then shows the limit error or opens the edit screen
     * depending on the item count.
     */
    suspend operator fun invoke() =
        withContext(Dispatchers.IO) {
            ValraFenRefreshCoroutine(presenter)()
        }.let { itemList ->
            if (itemList.size == 6)
                presenter.view.showMaxAmountOfMyPlacesError()
            else
                presenter.view.startEditMyPlaceActivity()

        }
}
