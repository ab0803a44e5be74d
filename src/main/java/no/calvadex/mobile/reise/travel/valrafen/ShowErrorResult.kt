/*
 * Stops the refresh indicator, then lets the presenter display the throwable.
 */
package no.calvadex.mobile.reise.travel.valrafen

internal class ShowErrorResult(private val presenter: ValraFenPresenter, private val error: Throwable) {

    suspend operator fun invoke() {
        presenter.view.stopRefresh()
        presenter.showError(error)
    }
}
