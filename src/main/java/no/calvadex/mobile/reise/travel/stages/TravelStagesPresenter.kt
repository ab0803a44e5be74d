package no.calvadex.mobile.reise.travel.stages

import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the stage list screen: it holds the screen's view once attached and the
 * subscriptions that feed it, which the screen clears when it stops.
 */
class TravelStagesPresenter {

    val subscriptions = CompositeDisposable()

    /** The attached screen; null until [attachView]. */
    var view: TravelStagesView? = null
        private set

    fun attachView(view: TravelStagesView) {
        this.view = view
    }
}
