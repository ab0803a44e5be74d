/*
 * Drives a travel screen that either searches one journey between the from and to places or lists
 * the saved places. Location, the Apollo Rx stream and the database are each wrapped as suspend
 * functions with suspendCancellableCoroutine. Work runs on Dispatchers.IO, and results go back to
 * Dispatchers.Main before they reach the view. refresh, loadTransportList and updatePlaces each
 * read the stored minimum change time first, because buildSearch and the filter row depend on it.
 * A Timer redraws the header rows about one second after the earliest listed trip starts, and
 * showError maps failures onto per-row error codes using shouldRefresh.
 */
package no.calvadex.mobile.reise.travel.valrafen

import ui.divider.ListItem
import app.context.TravelHelpers
import app.context.selectedLanguages
import app.context.toEpochMillis
import app.place.mapping.PlaceMapper
import app.search.ui.SearchButtonsItem
import app.travel.adapter2.FilterIndicatorItem
import app.error.AppError
import extensions.distanceMeters
import extensions.toObservable
import features.isFindJourneyEnabled
import features.isJourneysEnabled
import header.PlacesHeaderItem
import com.apollographql.apollo3.ApolloClient
import relations.MyPlaceRecord as PlaceRecord
import rx.asDisposable
import rx.wrapSingle
import android.content.Context
import android.location.Location
import android.preference.PreferenceManager
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.time.ZonedDateTime
import java.util.NoSuchElementException
import java.util.Objects
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import myplace.adapter.MyPlaceItem
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.model.entur.MyPlace
import app.transit.graphql.Trip
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.model.entur.TripPattern
import app.context.getEnabledTransportTypes
import no.calvadex.mobile.restful.TraceId

internal class ValraFenPresenter(private val apolloClient: ApolloClient, @JvmField internal val database: AppDatabase, private val traceId: TraceId) :
  CoroutineScope {

  /**
   * Main plus a fresh Job: every launch without its own dispatcher starts on the main thread, and
   * all launched coroutines are children of this one Job.
   */
  override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

  /**
   * The Rx subscription made in searchJourneys is added here.
   */
  internal val disposables = CompositeDisposable()

  /**
   * Must be assigned before any method that reads view or view.context is called; otherwise the
   * lateinit access throws.
   */
  lateinit var view: ValraFenView

  /**
   * Cleared and refilled from selectedLanguages() on every refresh.
   */
  private val selectedLines: MutableSet<no.calvadex.mobile.reise.model.entur.TransportationType> = mutableSetOf()

  /**
   * When this is null, buildSearch substitutes a fixed coordinate, so a search can still be built.
   */
  var fromPlace: Place? = MyLocation()

  internal var toPlace: Place? = null

  /**
   * buildAdapterItems adds the walk-info row only once this is true; refresh and loadTimePrefs set
   * it.
   */
  private var timePrefsLoaded = false

  private var minChangeTime = 0

  /**
   * Compared with each trip's start place in shouldRefresh, and handed to LoadJourneys.
   */
  var lastLatLng: LatLng? = null
  /**
   * When true, shouldRefresh answers true for every item, whatever its trip time or distance.
   */
  private var includePast = false

  /**
   * Created only in scheduleRefresh, so the other users check isInitialized before cancelling it.
   */
  private lateinit var timer: Timer

  /** Counted up by the list adapter's first callback (the screen's stage-row hook). */
  var nearby = 0

  /** Set back to 0 by the same callback that counts [nearby]. */
  var othersExtendLimit = 0f

  /**
   * Resumes with the fused client's last location, which may itself be null. A cancelled task also
   * gives null, and a failure is rethrown to the caller.
   */
  suspend fun lastKnownLocation():Location? = suspendCancellableCoroutine {cont ->
    val client = LocationServices.getFusedLocationProviderClient(view.context)
    client.lastLocation.addOnSuccessListener{cont.resume(it, null)}
      .addOnCanceledListener {cont.resume(null, null)}
      .addOnFailureListener {cont.resumeWithException(it)}
  }

  /**
   * Only the first response is used. firstOrError fails with NoSuchElementException if the stream
   * ends empty, and data!! throws when the response carries no data. The result is a list holding
   * that one trip.
   */
  suspend fun searchJourneys(travelSearch: TravelSearch, context: Context):List<Trip> = suspendCancellableCoroutine {cont ->
    val query = TravelHelpers.buildTripRequest(travelSearch, 1, context)
    val firstQueryResult = apolloClient.asDisposable("ValraFenPresenter", query, traceId)
      .toObservable()
      .firstOrError()
      .flattenAsObservable {listOf(it.data!!.trip)}
      .toList()
    firstQueryResult
      .wrapSingle()
      .subscribe(cont::resume, cont::resumeWithException)
      .addTo(disposables)
  }

  /**
   * Runs the DAO call synchronously on the caller's thread, which is why refresh calls it inside
   * Dispatchers.IO. Any exception is passed on through the continuation.
   */
  suspend fun loadSavedPlaces():List<PlaceRecord> = suspendCancellableCoroutine {cont->
    try {
      cont.resume(database.getTicketDao().loadPlaces())
    }
    catch (exception: Throwable) {
      cont.resumeWithException(exception)
    }
  }

  /**
   * Sets up search state from preferences, then takes one of two paths: a journey search when both
   * feature checks pass, or the saved-places list otherwise.
   */
  fun refresh(includePast: Boolean = false) {
    this.includePast = includePast
    selectedLines.clear()
    selectedLines.addAll(view.context.selectedLanguages())
    timePrefsLoaded = true
    minChangeTime = view.context.getSharedPreferences("timePreference", Context.MODE_PRIVATE)
      .getInt("minChangeTime", 0)
    if (view.context.isFindJourneyEnabled() && view.context.isJourneysEnabled()) {
      launch(Dispatchers.IO) {
        view.startRefresh()
        try {
          val travelSearch = buildSearch()
          // Each trip found becomes a SearchResultItem built from the search that produced it.
          val searchResult = searchJourneys(travelSearch, view.context).asSequence()
            .map {SearchResultItem(
              JourneysRepository.trip2TravelSearch(
                travelSearch,
                it
              )
            )}
            .toList()
          withContext(Dispatchers.Main) {
            view.stopRefresh()
            view.showAppendedList(listOf(), searchResult)
            // The previous timer is cancelled and a new one is based on this result.
            scheduleRefresh(searchResult)
          }
        }
        catch (exception: Throwable) {
          withContext(Dispatchers.Main) {
            view.stopRefresh()
            showError(exception)
          }
        }
      }
    }
    else {
      launch(Dispatchers.IO) {
        try {
          // true (the default) sorts places by upcoming trip time via compare; false sorts them by
          // name.
          val sort =
            PreferenceManager.getDefaultSharedPreferences(view.context).getBoolean("myPlacesSortingPref", true)
          val places = mapToItems(loadSavedPlaces(), sort)

          // With no saved places, the list is empty and has no header either.
          val items:List<ListItem> = if (places.isEmpty()) listOf()
          else if (view.context.isJourneysEnabled()) {
            val header:List<ListItem> = listOf(PlacesHeaderItem())
            // In this branch every place row gets the same error code, whether or not it has a
            // location.
            val oldItems:List<ListItem> = places.map { myPlace->
              myPlace.copy(error = AppError(323))
            }
            header.plus(oldItems)
          }
          else {
            val header:List<ListItem> = listOf(PlacesHeaderItem())
            // Places with a known location are marked with an error
            val oldItems:List<ListItem> = when (places.any {it.myPlace.place != null}) {
              true -> places.map { myPlace->
                if (myPlace.myPlace.place != null) myPlace.copy(error = AppError(1000)) else myPlace
              }
              false -> places
            }
            header.plus(oldItems)
          }
          withContext(Dispatchers.Main){
            view.showAppendedList(listOf(), items)
          }
        }
        catch (exception: Throwable) {
          withContext(Dispatchers.Main) {
            view.stopRefresh()
            showError(exception)
          }
        }
      }
    }
  }

  /**
   * Always yields the search-buttons row. The walk-info row follows only after the time
   * preferences are loaded, so before the first refresh the list has one item.
   */
  fun buildAdapterItems(refreshing: Boolean): List<ListItem> {
    val searchButtons = SearchButtonsItem(fromPlace, toPlace, refreshing)
    var walkInfoItem: FilterIndicatorItem? = null
    if (timePrefsLoaded) {
      val travelSearch = buildSearch()
      val walkInfo = TravelHelpers.createWalkInfo(view.context, travelSearch)
      walkInfoItem  = walkInfo
    }

    return listOfNotNull(searchButtons, walkInfoItem)
  }

  /**
   * Null from or to places are replaced by fixed coordinates. The change time is the one last read
   * from preferences, and the filters come from the stored transport types.
   */
  private fun buildSearch(): TravelSearch {
    val from: Place = fromPlace ?: MyLocation(LatLng(59.959896, 10.764015))
    val to: Place = toPlace ?: MyLocation(LatLng(59.948121, 10.652734))
    return TravelSearch(
      from,
      to,
      true,
      null,
      minChangeTime,
      travelSearchFilters,
      null
    )
  }

  /** Whether [item]'s trip is to be searched (again): the same rule as [shouldRefresh]. */
  fun shouldSearchTrip(item: MyPlaceItem): Boolean = shouldRefresh(item)

  /** The extra change time (minutes) the place searches use, as the filter stored it. */
  val travelSearchOption: Int
    get() = minChangeTime

  /** The transport types the place searches use, as the travel filter stored them. */
  val travelSearchFilters: MutableSet<TransportationType>
    get() = getEnabledTransportTypes(view.context).toMutableSet()

  /** The first trip found for [search], or null when the planner finds none. */
  suspend fun findTripPattern(search: TravelSearch, context: Context): TripPattern? {
    val query = TravelHelpers.buildTripRequest(search, 1, context)
    val data = apolloClient.asDisposable("ValraFenPresenter", query, traceId).execute().data
    return data?.trip?.tripPatterns?.firstOrNull { it != null }?.let { TripPattern(it) }
  }

  /**
   * For example, a trip that started at 10:00, checked at 10:05, returns true. A place with no
   * search also returns true. The distance is truncated to whole metres, so 499.9 m counts as 499
   * and does not by itself trigger a refresh.
   */
  fun shouldRefresh(item: MyPlaceItem): Boolean {
    if (includePast) {
      return true
    }
    else {
      val travelSearch = item.travelSearch ?: return true
      if (travelSearch.tripPattern?.startTime?.isBefore(ZonedDateTime.now()) == true) {
        return true
      }
      // Refresh when the user is at least 500 m away from the trip's start
      if (lastLatLng != null && distanceMeters(travelSearch.fromPlace.latLng, lastLatLng!!).toLong() >= 500L) {
        return true
      }
      return false
    }
  }

  /**
   * True only when both points are given and less than 150 m apart. distanceBetween writes the
   * metres into element 0 of the array.
   */
  fun isNear(fromLatLng: LatLng?, latLng: LatLng?): Boolean {
    if (fromLatLng == null || latLng == null) return false
    val iArr = FloatArray(1)
    Location.distanceBetween(
      fromLatLng.latitude,
      fromLatLng.longitude,
      latLng.latitude,
      latLng.longitude,
      iArr
    )
    return iArr[0] < 150
  }

  /**
   * Any earlier timer is cancelled first, so at most one redraw is pending. Of the place rows that
   * have a search, the one with the earliest start is chosen.
   */
  fun scheduleRefresh(searchResult: List<ListItem>) {
    if (::timer.isInitialized) {
      timer.cancel()
      timer.purge()
    }
    val closest = searchResult
      .filterIsInstance<MyPlaceItem>()
      .filter { it.travelSearch != null }
      .sortedBy { it.travelSearch?.tripPattern?.startTime }
    if (closest.isNotEmpty()) {
      val first = closest.first()
      timer = Timer()
      first.travelSearch?.tripPattern?.startTime?.let { startTime ->
        val diff = startTime.toEpochMillis() - ZonedDateTime.now().toEpochMillis() + 1000
        if (diff > 0) {
          timer.schedule(timerTask {
            refreshList()
          }, diff)
        }
      }
    }
  }

  /** Redraws the search buttons and filter row for the current from and to places. */
  fun updatePlaces() {
    loadTimePrefs()
    refreshList()
  }

  /**
   * Reads the stored extra change time as [refresh] does, so the filter row, the screen's filter
   * and the place searches use it.
   */
  private fun loadTimePrefs() {
    timePrefsLoaded = true
    minChangeTime = view.context.getSharedPreferences("timePreference", Context.MODE_PRIVATE)
      .getInt("minChangeTime", 0)
  }

  /**
   * Loads the saved places and their trips; [force] searches every place again, not only those
   * whose trip is stale.
   */
  fun loadTransportList(force: Boolean = false) {
    // Passing force=true makes shouldRefresh treat every place as stale during this load.
    includePast = force
    loadTimePrefs()
    // A load still running read the places before this one did: it is dropped, so its list
    // can't come after this newer one.
    loadJob?.cancel()
    loadJob = launch(Dispatchers.IO) { LoadJourneys(this@ValraFenPresenter, lastLatLng)() }
  }

  /**
   * Holds the most recent load, so the next call can cancel it.
   */
  private var loadJob: Job? = null

  /** Stops the pending list refresh; the next load schedules a new one. */
  fun cancelTimer() {
    if (::timer.isInitialized) {
      timer.cancel()
      timer.purge()
    }
  }

  /** Opens the place editor, or says the place limit is reached. */
  fun checkMyPlacesLimit() {
    // Runs on the main dispatcher, because no other context is given.
    launch { CheckMyPlacesLimit(this@ValraFenPresenter)() }
  }

  /** The search the screen shows: from and to its places, with the stored filter choices. */
  fun buildTravelSearch(): TravelSearch = buildSearch()

  /**
   * Deletes the stored [places] (the ones removed in the list's selection, as the screen hands them
   * on) off the main thread ([MyPlaceIdsProcessor]), then loads the list again.
   */
  fun saveMyPlaces(places: List<MyPlace>) {
    // The deletion finishes before the reload starts. The reload is forced, so every remaining
    // place is searched again.
    launch(Dispatchers.IO) {
      MyPlaceIdsProcessor(places, this@ValraFenPresenter, null).invokeSuspend(Unit)
      withContext(Dispatchers.Main) { loadTransportList(true) }
    }
  }

  /**
   * Rebuilds the header rows in refreshing state and puts them in front of the current rows,
   * dropping the old header rows while keeping the rest in order.
   */
  private fun refreshList() {
    val searchButtonsItems: List<ListItem> = buildAdapterItems(true)
    val items:List<ListItem> = view.adapterItems.filter { it !is SearchButtonsItem && it !is FilterIndicatorItem }
    view.updateList(searchButtonsItems + items)
  }

  /**
   * For a SecurityException, every place row gets code 1000. Otherwise only rows that
   * shouldRefresh marks as stale get a code: 101 for an ApolloNetworkException, 323 for a
   * NoSuchElementException and 0 for anything else. All other rows stay unchanged.
   */
  fun showError(exception: Throwable) {
    if (exception !is SecurityException) {
      Objects.toString(exception)
    }
    val tmp:List<ListItem> = view.adapterItems.map {item->
      when (item) {
        is MyPlaceItem -> {
          when (exception is SecurityException) {
            true -> {
              item.copy(error = AppError(1000))
            }
            false -> when (shouldRefresh(item)) {
              true -> item.copy(error = AppError(when (exception) {
                is ApolloNetworkException -> 101
                is NoSuchElementException -> 323
                else -> 0
              }))
              else -> item
            }
          }
        }
        else -> item
      }
    }
    view.updateList(tmp)
  }

  /**
   * With sort on, rows are ordered by compare. With sort off, records are ordered by name using
   * String's natural, case-sensitive order before they are mapped.
   */
  fun mapToItems(storedPlaces: List<PlaceRecord>, sort: Boolean): List<MyPlaceItem> = when {
    sort -> storedPlaces.map {MyPlaceItem(PlaceMapper.toMyPlace(it))}.sortedWith(this::compare)
    else -> {
      val comparator = compareBy<PlaceRecord> {it.name}
      storedPlaces.sortedWith(comparator)
        .map {PlaceMapper.toMyPlace(it)}
        .map {MyPlaceItem(it)}
    }
  }

  /**
   * Each side is reduced to the milliseconds until its trip starts: -1 with no trip pattern, and 0
   * when the pattern has no start time. If a starts in 300000 ms and b in 120000 ms, the result is
   * 1, so b comes first. An upcoming trip comes before a past or missing one, and two non-upcoming
   * places are ordered by name.
   */
  private fun compare(a: MyPlaceItem, b: MyPlaceItem):Int {
    val thisahead = when (a.travelSearch?.tripPattern) {
      null -> -1L
      else -> a.travelSearch?.tripPattern?.startTime?.toEpochMillis()?.minus(ZonedDateTime.now().toEpochMillis())
        ?: 0L
    }
    val tothisahead = when (b.travelSearch?.tripPattern) {
      null -> -1L
      else -> b.travelSearch?.tripPattern?.startTime?.toEpochMillis()?.minus(ZonedDateTime.now().toEpochMillis())
        ?: 0L
    }
    val result = when {
      thisahead > 0 && tothisahead > 0    -> when {
        // The earlier trip comes first; with equal start times the names decide.
        thisahead - tothisahead > 0 -> 1
        thisahead - tothisahead < 0 -> -1
        else                                -> a.myPlace.name.compareTo(b.myPlace.name)
      }
      thisahead > 0 && tothisahead <= 0   -> -1
      thisahead <= 0 && tothisahead > 0   -> 1
      else                                -> a.myPlace.name.compareTo(b.myPlace.name)
    }

    return result
  }


}
