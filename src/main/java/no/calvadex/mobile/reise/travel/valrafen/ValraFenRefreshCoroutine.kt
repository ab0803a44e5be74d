package no.calvadex.mobile.reise.travel.valrafen

import relations.MyPlaceRecord

/** Reads the saved places for the journey screen; run off the main thread, as it reads the database. */
internal class ValraFenRefreshCoroutine(private val presenter: ValraFenPresenter) {
    suspend operator fun invoke(): List<MyPlaceRecord> = presenter.loadSavedPlaces()
}
