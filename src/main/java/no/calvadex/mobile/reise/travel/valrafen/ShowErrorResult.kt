package no.calvadex.mobile.reise.travel.valrafen

class ShowErrorResult(private val presenter: SearchPresenter, private val error: Throwable) {

    /**
     * Stops the refresh indicator before the error is shown.
     */
    suspend operator fun invoke() {
        presenter.view.stopRefresh()
        presenter.showError(error)
    }
}
