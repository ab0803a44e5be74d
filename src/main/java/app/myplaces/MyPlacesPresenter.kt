package app.myplaces

import io.reactivex.disposables.CompositeDisposable
import no.calvadex.mobile.db.AppDatabase

class MyPlacesPresenter(
    val database: AppDatabase
) {
    /**
     * lateinit: must be set before any action reads it.
     */
    lateinit var view: MyPlacesView
    /**
     * Holds subscriptions started for the places screen.
     */
    val disposables = CompositeDisposable()
}
