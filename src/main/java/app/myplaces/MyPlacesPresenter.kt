package app.myplaces

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import app.place.mapping.PlaceMapper
import extensions.applySchedulers
import no.calvadex.mobile.db.AppDatabase
import relations.MyPlaceRecord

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

    /** Gives the presenter its screen; the screen detaches when it is destroyed. */
    fun attach(view: MyPlacesView) {
        this.view = view
    }

    /** Stops the work started for the screen, so nothing reaches it once it is gone. */
    fun detach() {
        disposables.clear()
    }

    /** A tap on "add place": opens the editor while there is room for one more place. */
    fun addPlaceClicked() {
        loadMyPlaces()
            .subscribe({ PresenterAction(this, 0).invoke(it) }, { PresenterAction(this, 3).invoke(it) })
            .addTo(disposables)
    }

    /** Reads the places again and draws them, sorted unless the user ordered them by hand. */
    fun updateState() {
        loadMyPlaces()
            // The stored rows carry the list position the sorting reads; they become places after.
            .map { (PresenterAction(this, 1).invoke(it) as List<*>).map { PlaceMapper.toMyPlace(it as MyPlaceRecord) } }
            .subscribe({ PresenterAction(this, 2).invoke(it) }, { PresenterAction(this, 3).invoke(it) })
            .addTo(disposables)
    }

    // The stored places with their place rows, read off the main thread and handed back on it.
    private fun loadMyPlaces(): Single<List<MyPlaceRecord>> =
        Single.fromCallable { database.getTicketDao().loadPlaces() }
            .applySchedulers()
}
