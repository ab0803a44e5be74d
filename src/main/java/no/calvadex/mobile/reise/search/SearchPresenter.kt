package no.calvadex.mobile.reise.search

import android.content.Context
import app.items.MyLocationItem
import app.location.model.AutoDetectedLocation
import extensions.applySchedulers
import ext.loadPlacesByIds
import app.ui3.LocationController
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ui.divider.ListItem
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import relations.MyPlaceRecord

class SearchPresenter(
    val database: AppDatabase, val enturApi: EnturApi,
    val preferences: LocationController
) {

    lateinit var view: JourneyView
    var searchDisposable: Disposable? = null
    var showHistory = false
    var localDisabled = false
    var useTabPosition = false

    val disposables = CompositeDisposable()

    var results = listOf<MyPlace>()

    val firstTabResults: Observable<Any>
    val secondTabResults: Observable<Any>

    init {

        // Both tabs wait for this step to finish before emitting their own results
        val loadSaved = Maybe.defer(source<Maybe<List<MyPlaceRecord>>>(2))
            .map { JourneyResultsCoroutine(this, 0)(it) }
            .ignoreElement()

        // The mapped results are collected into a list and re-emitted, so nothing reaches the
        // subscriber until the whole source completes.
        firstTabResults = loadSaved
            .andThen(Observable.defer(source<Observable<Any>>(3)))
            .observeOn(Schedulers.io())
            .map { handlePlace(it, false) }
            .toList()
            .flattenAsObservable { it }

        secondTabResults = loadSaved.andThen(
            Observable.defer(source<Observable<Any>>(0))
                .flatMap { walkableRequest(it) }
                .toList()
                .flattenAsObservable { it }
        )
    }

    /** Data source [id] (see [SearchDataSource]), typed as the kind of source that id gives. */
    @Suppress("UNCHECKED_CAST")
    private fun <S> source(id: Int): Callable<S> = SearchDataSource(this, id) as Callable<S>

    /**
     * A place as its list row: a recent place ([isSearchResult] false) or a place the search found.
     */
    fun handlePlace(place: Any, isSearchResult: Boolean): Any =
        if (isSearchResult) SearchResultMapper.toListItemWithId(place) else SearchResultMapper.toListItem(place)

    /** A previous travel as the observable of its from/to search row. */
    @Suppress("UNCHECKED_CAST")
    fun walkableRequest(travel: Any): Observable<Any> = SearchResultMapper.toResults(travel) as Observable<Any>

    /** Searches [query] around the default position (no location is known): the places found, as list rows. */
    fun searchFilter(query: String): Observable<Any> = searchRows(JourneyResultsCoroutine(this, 8)(query))

    /**
     * The rows of a place search: [response] is the search service's observable of responses;
     * districts and stop-place groups are left out.
     */
    @Suppress("UNCHECKED_CAST")
    private fun searchRows(response: Any): Observable<Any> =
        (response as Observable<Any>)
            .flatMapIterable { SearchResultMapper.toResultList(it) as List<Any> }
            .map { SearchResultMapper.toListItemWithId(it) }

    fun historyItems() =
        if (showHistory) Observable.just(MyLocationItem() as Any) else Observable.empty<Any>()

    fun databaseResults() = if (localDisabled) Observable.empty<Any>() else
        database.getStopsDao().loadPlacesByIds()
            .flattenAsObservable { it }
            .map { it as Any }

    fun getTabPosition() = view.context.getSharedPreferences("searchPrefs", Context.MODE_PRIVATE)
        .getInt("tabPosition", 0)

    fun subscribeResults(observable: Observable<Any>) {
        // Wrapped in defer so the source is built per subscription. An empty source falls back to
        // data source 1, and the collected list goes through processResults before being handed to
        // consumeResults or showError.
        searchDisposable =
            Observable.defer { observable }.distinctUntilChanged()
                .switchIfEmpty(Observable.defer(source<Observable<Any>>(1)))
                .toList()
                .map(this@SearchPresenter::processResults)
                .applySchedulers()
                .subscribe(this@SearchPresenter::consumeResults, this@SearchPresenter::showError)
    }

    /** Matches the saved places into the collected rows (step 5 of the search pipeline). */
    @Suppress("UNCHECKED_CAST")
    fun processResults(items: List<Any>): List<ListItem> =
        JourneyResultsCoroutine(this, 5).invoke(items) as List<ListItem>

    /** Shows the rows of a finished search (step 4 of the search pipeline). */
    fun consumeResults(items: List<Any>) {
        JourneyResultsCoroutine(this, 4).invoke(items)
    }

    /** Shows the error row for a failed search (step 7 of the search pipeline). */
    fun showError(error: Throwable) {
        JourneyResultsCoroutine(this, 7).invoke(error)
    }

    fun onQueryChanged(query: String, location: AutoDetectedLocation?) {
        // Any earlier search is disposed first so a slower, stale result cannot overwrite the list
        // for the newer query.
        val disposable = searchDisposable
        if (disposable != null) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        // Two characters is the minimum for a remote search. One character only shows the clear
        // button, and an empty query shows the default list.
        if (query.length >= 2) {
            view.showClearButton()
            if (location != null) {
                // Coordinates are stored in microdegrees
                val lat = location.getCoordinate().latitudeE6 / 1000000.0
                val lon = location.getCoordinate().longitudeE6 / 1000000.0
                Observable.just(query)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .switchMap { searchRows(SearchRequestFunction(this, lat, lon).invoke(it)) }
                    .let(this::subscribeResults)
            } else {
                Observable.just(query)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .switchMap(this::searchFilter)
                    .let(this::subscribeResults)
            }
        } else {
            if (query.isNotEmpty()) {
                view.showClearButton()
            } else {
                view.hideClearButton()

                // With the tab option on, the stored tab 0 gets the first-tab results and any
                // other tab gets the second-tab results. With it off, the first tab is always
                // used.
                val observable = if (useTabPosition) {
                    when (getTabPosition()) {
                        0 -> Observable.concat(databaseResults(), historyItems(), firstTabResults)
                        else -> Observable.concat(databaseResults(), historyItems(), secondTabResults)
                    }
                } else {
                    Observable.concat(databaseResults(), historyItems(), firstTabResults)
                }

                // Errors on the empty-query list are swallowed, so the view keeps its previous
                // content.
                searchDisposable = observable
                    .toList()
                    .applySchedulers()
                    .subscribe(this@SearchPresenter::consumeResults) { }
            }
        }
    }
}
