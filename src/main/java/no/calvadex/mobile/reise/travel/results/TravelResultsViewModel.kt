/*
 * Runs travel searches for a results screen and publishes the rows to show through LiveData:
 * header rows built from the search, then trip proposals with weekday separators, then an optional
 * bicycle row and walk row, or an error row. A search first runs the trip query, then the bicycle
 * and walk single-mode queries in turn on a background dispatcher. Each query is wrapped so that a
 * failure is stored in the shared error field instead of being thrown, and the code switches to
 * the main thread to publish. The walk and bike switches in shared preferences decide which
 * searches run, which header rows appear and whether walk-only trip proposals are dropped.
 * Companion and internal helpers expose the same steps to the paging and location-driven search
 * flows.
 */
package no.calvadex.mobile.reise.travel.results

import ui.divider.ListItem
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bike.BikeItem
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.rx2.rxFlowable
import datetime.formatSearchTime
import app.header.HeaderItem as IdentifiedItem
import duration.Duration as Duration2
import app.db.tables.TblPreviousTravel
import app.ui4.ErrorItem
import app.error.AppError
import rx.asDisposable as apolloQuery
import extensions.applySchedulers
import formatting.formatDateTime
import app.context.TravelHelpers.buildTripRequest
import app.context.TravelHelpers.createWalkInfo
import app.context.isSameDay
import helpers.toLocation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.place.mapping.PlaceMapper
import no.calvadex.mobile.R
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.model.entur.TripPattern
import no.calvadex.mobile.reise.travel.NoLocationAvailableException
import no.calvadex.mobile.restful.TraceId
import app.ui.legs.TravelProposalItem
import app.search.ui.SearchButtonsItem
import time.picker.TimePickerItem as TextOption
import app.graphql.type.Modes as InputModes
import no.calvadex.mobile.reise.graphql.type.Mode as StreetMode
import app.transit.graphql.SingleModeTripQuery
import app.transit.graphql.TripData
import app.ui2.AppLog
import app.ui2.DateUtils
import app.adapter.WalkItem
import combined.CombinedProposal as WalkAndBikeItem

/**
 * Gets its Apollo client and database from the caller, and reaches the Application through the
 * private extension at the end of the file.
 */
class TravelResultsViewModel(
    application: Application,
    private val client: ApolloClient,
    private val db: AppDatabase
) : AndroidViewModel(application) {

    /**
     * Holds the Rx subscriptions of the bicycle and walk queries so they live on the view model
     * rather than on the suspended caller.
     */
    internal val disposables = CompositeDisposable()
    @JvmField
    var error: Throwable? = null
    @JvmField
    val results = MutableLiveData<List<ListItem?>>()
    @JvmField
    val loading = MutableLiveData<Boolean>()
    val pendingState = MutableLiveData<List<ListItem>>()
    private val unusedState = MutableLiveData<Any?>()

    /**
     * Chooses which of the two codes publishError gives a SecurityException.
     */
    var isPrimarySecurityCode = true

    /**
     * Turns a failure into null and records it in error, so callers can tell a failure from an
     * empty result only through that field.
     */
    internal suspend fun searchBicycleSafely(search: TravelSearch, traceId: TraceId?): BikeItem? {
        return runCatching {
            searchBicycle(search, traceId)
        }.getOrElse {
            error = it
            null
        }
    }

    internal suspend fun searchWalkSafely(search: TravelSearch, traceId: TraceId?): WalkItem? {
        return runCatching {
            searchWalk(search, traceId)
        }.getOrElse {
            error = it
            null
        }
    }

    /**
     * True only when the list has exactly one TravelProposalItem, that proposal is the first
     * entry, and its legs are all FootLeg or empty; an empty list gives false.
     */
    internal fun isSingleWalkOnly(legs: List<ListItem>): Boolean {
        if (legs.isEmpty()) {
            return false
        }
        val travelProposals = legs.filterIsInstance<TravelProposalItem>()
        val firstItem = (legs.firstOrNull() as? TravelProposalItem)
        return travelProposals.size == 1 &&
                firstItem != null &&
                (firstItem.legs?.all { it is FootLeg } == true || firstItem.legs?.isEmpty() == true)
    }

    /**
     * Always returns three rows: the search buttons, the time heading, and the walk info or null
     * when showTicketInfo is false.
     */
    private fun buildHeaderItems(
        search: TravelSearch,
        isShowingLegs: Boolean = false,
        showTicketInfo: Boolean = true
    ): ArrayList<ListItem?> {
        val searchButtons = SearchButtonsItem(
            search.fromPlace,
            search.toPlace,
            isShowingLegs
        )
        // Without a search time, the label for searching now is shown instead of a formatted time.
        val timeString = search.searchTime?.let {
            formatSearchTime(application, it)
        } ?: application.getString(R.string.label_search_now)
        // isAfter picks the departure heading, and otherwise the arrival heading, each filled with
        // timeString.
        val initialDepartureHeader = application.getString(
            if (search.isAfter) {
                R.string.travel_time_search_header_departure_fixed
            } else {
                R.string.travel_time_search_header_arrival_fixed
            },
            timeString
        )
        val timeHeading = TextOption(initialDepartureHeader)
        val walkInfo = if (showTicketInfo) {
            createWalkInfo(application, search)
        } else {
            null
        }
        return arrayListOf(
            searchButtons,
            timeHeading,
            walkInfo
        )
    }

    /**
     * Sums the leg distances of the single walk pattern; a walk whose legs add up to 6000 or less
     * passes, and a null item or pattern fails.
     */
    private fun isWithinWalkingDistance(walkItem: WalkItem?): Boolean {
        val walkResult = walkItem?.tripPattern
        return walkResult != null &&
                walkResult.legs.map { it.distance }.reduce { acc, distance -> acc + distance } <= 6000
    }


    fun launchSearch(
        traceId: TraceId,
        search: TravelSearch
    ) {
        // Both switches are read here on the caller's thread and default to true when never saved.
        val sharedPref = application.getSharedPreferences(
            "walkPreferences",
            Context.MODE_PRIVATE
        )
        var shouldWalk: Boolean = sharedPref.getBoolean("walkSwitchState", true)
        val sharedPrefBike = application.getSharedPreferences(
            "bikePreferences",
            Context.MODE_PRIVATE
        )
        var shouldBike: Boolean = sharedPrefBike.getBoolean("bikeSwitchState", true)
        // Runs on Dispatchers.Default; searchTrips moves back to the main thread itself before
        // touching LiveData.
        viewModelScope.launch(Dispatchers.Default) {
            searchTrips(shouldBike, shouldWalk, search, traceId)
        }
    }

    private suspend fun searchTrips(
        shouldBike: Boolean,
        shouldWalk: Boolean,
        search: TravelSearch,
        traceId: TraceId
    ) {
        // Clears any earlier failure, so only failures from this round can turn the result into an
        // error row.
        error = null
        val trips = fetchTripsSafely(null, search, traceId)
        val bikeItem = if (shouldBike) searchBicycleSafely(search, traceId) else null
        // The walk query is skipped when the trip list already holds a lone walking proposal, and
        // a walk longer than 6000 in total distance is discarded.
        val walkItem = if (shouldWalk && !isSingleWalkOnly(trips)) {
            searchWalkSafely(search, traceId)?.takeIf { isWithinWalkingDistance(it) }
        } else {
            null
        }
        // LiveData.value may only be set on the main thread.
        withContext(Dispatchers.Main) {
            loading.value = false
            val failure = error
            // An error row is shown only when all three searches came back empty and at least one
            // of them failed; a partial success shows the rows it got.
            if (trips.isEmpty() && bikeItem == null && walkItem == null && failure != null) {
                publishError(failure, search, traceId)
            } else {
                // shouldWalk is passed as isShowingLegs, and ticket info is shown only when the
                // bike switch is off.
                results.value = buildHeaderItems(search, shouldWalk, !shouldBike) +
                        trips + listOfNotNull(bikeItem, walkItem)
            }
        }
    }


    private suspend fun searchBicycle(search: TravelSearch, traceId: TraceId?): BikeItem? {
        // Bridges the one-shot Rx query into a coroutine that resumes once with the first pattern
        // or null, or with the query's exception.
        return suspendCancellableCoroutine<BikeItem?> { cont ->
            val modes = InputModes(
                Optional.Present(StreetMode.bicycle),
                Optional.Present(StreetMode.bicycle),
                Optional.Present(StreetMode.bicycle),
                Optional.Present(emptyList())
            )
            // Asks for a single pattern, using the search time or now, and arriveBy is set
            // whenever the search is not a departure-after search.
            val obs =
                client.apolloQuery(
                    TAG,
                    SingleModeTripQuery(
                        search.fromPlace.toLocation(),
                        search.toPlace.toLocation(),
                        (search.searchTime ?: ZonedDateTime.now()).format(DateUtils.offsetDateTimeFormatter),
                        arriveBy = !search.isAfter,
                        modes = Optional.Present(modes),
                        numTripPatterns = Optional.Present(1),
                        walkSpeed = Optional.Absent,
                        walkReluctance = Optional.Absent
                    ),
                    traceId = traceId
                )
                    .rxFlowable()
                    .firstOrError()
                    .flattenAsObservable { response ->
                        response.data?.trip?.tripPatterns.orEmpty()
                    }
                    .toList()
                    .applySchedulers()
                    .subscribe(
                        {
                            // An empty pattern list resumes with null rather than an error.
                            cont.resume(it.firstOrNull()?.let { BikeItem(TripPattern(it)) })
                        },
                        {
                            cont.resumeWithException(it)
                        }
                    )
            obs.addTo(disposables)
        }
    }

    @JvmName("queryTravels")
    internal suspend fun queryTravels(
        count: Int? = null,
        search: TravelSearch,
        traceId: TraceId?
    ): List<ListItem> {
        val searchTime = search.searchTime ?: ZonedDateTime.now()
        // count is passed on to the request builder; a null count leaves the number of trips to
        // it.
        val query = buildTripRequest(search, count, application)
        AppLog.logDebug(
            TAG,
            "query:${query} ${query.modes.getOrNull()?.transportModes?.getOrNull()?.get(0)}"
        )
        val apolloQuery = client.apolloQuery(
            TAG,
            query,
            traceId
        )
        // Only the first response of the flow is used; a response without data gives a null list
        // and, further down, an empty result.
        val operation: TripData? = apolloQuery.toFlow().first().data
        val tripPatterns = operation?.trip?.tripPatterns

        val collectLatest = tripPatterns?.filterNotNull()?.map { TripPattern(it) }
        AppLog.logDebug(TAG, "tripPatterns: ${collectLatest?.size}")
        // When neither end is the device location, both places are stored and the pair is logged
        // as a previous travel with a timestamp in whole seconds.
        if (search.fromPlace !is MyLocation && search.toPlace !is MyLocation) {
            db.getPlaceDao().insert(PlaceMapper.toPlaceRecord(search.fromPlace))
            db.getPlaceDao().insert(PlaceMapper.toPlaceRecord(search.toPlace))
            db.getRealtimeFavoritesDao().insertPreviousTravel(
                TblPreviousTravel(
                    search.fromPlace.id,
                    search.toPlace.id,
                    System.currentTimeMillis() / 1000
                )
            )
        }
        val items: ArrayList<ListItem>? = collectLatest
            ?.let { travelSearch ->
                val resultList = ArrayList<ListItem>()
                // Holds the day of the last weekday separator, so trips on the same day share one
                // separator.
                var currentDate: ZonedDateTime? = null
                travelSearch.forEach { tripPattern ->
                    val legs = tripPattern.legs
                    val startDateString = tripPattern.startTime
                    val endDateString = tripPattern.endTime

                    val header = (formatDateTime(application, startDateString) +
                            " \u2013 " +
                            formatDateTime(application, endDateString))

                    // Splits the span into whole days, then leftover hours and minutes. For
                    // example, 1590 minutes gives days 1, hours 26 - 24 = 2, and minutes 1590 -
                    // (24 + 2) * 60 = 30.
                    val days = ChronoUnit.DAYS.between(startDateString, endDateString).toInt()
                    val hours = ChronoUnit.HOURS.between(startDateString, endDateString)
                        .toInt() - days * 24
                    val minutes = ChronoUnit.MINUTES.between(startDateString, endDateString)
                        .toInt() - (days * 24 + hours) * 60

                    val subHeader = Duration2(
                        days,
                        hours,
                        minutes
                    ).formatDuration(application, true)

                    val travelProposalItem =
                        TravelProposalItem(
                            tripPattern,
                            legs,
                            header,
                            subHeader,
                            search
                        )

                    AppLog.logDebug(
                        TAG, "Oppretter TravelProposalItem " +
                                tripPattern.startTime
                    )
                    // Create day indicator item
                    val shouldUpdateCurrentDate = (tripPattern.startTime.isSameDay(searchTime) && currentDate == null)
                            || (currentDate?.isSameDay(tripPattern.startTime) == true)
                    // No separator goes before a first trip on the search day, or before a trip on
                    // the day of the current separator. Otherwise currentDate moves to this trip
                    // and a weekday name row goes in first, so a list that starts tomorrow opens
                    // with a separator.
                    val newItems = if (shouldUpdateCurrentDate) {
                        emptyList()
                    } else {
                        currentDate = tripPattern.startTime
                        listOf(
                            IdentifiedItem(
                                tripPattern.startTime.dayOfWeek
                                    .getDisplayName(
                                        TextStyle.FULL,
                                        Locale.getDefault()
                                    )
                            )
                        )
                    }

                    // Adds the optional separator followed by the proposal, keeping their order.
                    resultList.addAll(
                        arrayListOf<ListItem?>().apply {
                            addAll(newItems)
                            add(travelProposalItem)
                        }.filterNotNull()
                    )
                }
                return@let resultList
            }
        AppLog.logDebug(
            TAG,
            "items: ${items?.size} ${
                items?.map { if (it is TravelProposalItem) it.tripPattern.startTime else it.javaClass }
            }"
        )
        val sharedPref = application.getSharedPreferences(
            "walkPreferences",
            Context.MODE_PRIVATE
        )
        var shouldWalk: Boolean = sharedPref.getBoolean("walkSwitchState", true)
        // With the walk switch on, proposals whose legs are empty or all FootLeg are dropped
        // because the walk row stands for them; non-proposal rows have null legs and are kept.
        if (shouldWalk) {
            return items?.filter { item ->
                val travelProposalItem = item as? TravelProposalItem
                val legs = travelProposalItem?.legs
                legs == null || (legs.isNotEmpty() && legs.any { it !is FootLeg })
            } ?: emptyList()
        } else {
            return items ?: emptyList()
        }
    }

    fun publishResults(
        traceId: TraceId,
        search: TravelSearch,
        shouldWalk: Boolean,
        shouldBike: Boolean,
        adapterItems: List<ListItem?>
    ) {
        var finalList: ArrayList<ListItem?>? = null
        // Set on the calling thread, so this method must be called on the main thread.
        loading.value = true
        var errorMessage: String? = null
        var failure: Throwable? = null
        try {
            // Keeps only proposals, day separators, bike, walk and combined rows from the adapter
            // and drops the old header rows, which are rebuilt below.
            finalList = ArrayList<ListItem?>().apply {
                adapterItems.forEach items@{ item ->
                    when (item) {
                        is TravelProposalItem, is IdentifiedItem, is BikeItem, is WalkItem, is WalkAndBikeItem -> {
                            add(item)
                            return@items
                        }
                        else -> return@items
                    }
                }
            }
            // With walking on, the kept rows show at once under fresh headers; with walking off,
            // only an empty list is replaced by headers, and otherwise the current results stay
            // until the new search publishes.
            if (shouldWalk) {
                val headerItems = buildHeaderItems(search, shouldWalk, !shouldBike)
                results.value = (headerItems + finalList)
            } else if (finalList.isEmpty()) {
                results.value = buildHeaderItems(search, shouldWalk, !shouldBike)
            }
            // A fresh search always follows, and its results replace what was published here.
            launchSearch(traceId, search)
            return
        } catch (t: Throwable) {
            failure = t
            errorMessage = "Failed fetching travels $t"
        }

        AppLog.logWarnWithTraceId(
            TAG,
            errorMessage,
            traceId,
            true
        )
        // Reached only through the catch block, where failure has been set.
        publishError(failure ?: return, search, traceId)
    }

    @JvmName("fetchTripsSafely")
    internal suspend fun fetchTripsSafely(
        count: Int?,
        search: TravelSearch,
        traceId: TraceId?
    ): List<ListItem> {
        // Like the bicycle and walk wrappers, records the failure in error and returns an empty
        // list, so one failing query does not stop the others.
        return runCatching {
            queryTravels(count, search, traceId)
        }.getOrElse {
            error = it
            emptyList()
        }
    }

    private suspend fun searchWalk(search: TravelSearch, traceId: TraceId?): WalkItem? {

        return suspendCancellableCoroutine<WalkItem?> { cont ->
            val sharedPref = application.getSharedPreferences(
                "walkPreferences",
                Context.MODE_PRIVATE
            )
            // The stored speed step defaults to 17, which gives (17 + 30) / 10.0 = 4.7 and then
            // 4.7 / 3.6 ≈ 1.31.
            var speedWeb = sharedPref.getInt("walkSpeed", 17)
            val walkSpeed: Double = (speedWeb + 30) / 10.0 / 3.6
            var walkQuality = sharedPref.getInt("walkReluctance", 1)
            // Step 0 gives the highest reluctance, 7.0, step 1 gives 4.0, and step 2 and any other
            // value give 1.2.
            val walkReluctance: Double = when (walkQuality) {
                0 -> 7.0
                1 -> 4.0
                2 -> 1.2
                else -> 1.2
            }
            // The same foot mode fills the three street-mode slots, and the fourth list is empty,
            // as in the bicycle query.
            val modes = InputModes(
                Optional.Present(StreetMode.foot),
                Optional.Present(StreetMode.foot),
                Optional.Present(StreetMode.foot),
                Optional.Present(emptyList())
            )
            val obs =
                client.apolloQuery(
                    TAG,
                    SingleModeTripQuery(
                        search.fromPlace.toLocation(),
                        search.toPlace.toLocation(),
                        (search.searchTime ?: ZonedDateTime.now()).format(DateUtils.offsetDateTimeFormatter),
                        arriveBy = !search.isAfter,
                        modes = Optional.Present(modes),
                        numTripPatterns = Optional.Present(1),
                        walkSpeed = Optional.Present(walkSpeed),
                        walkReluctance = Optional.Present(walkReluctance)
                    ),
                    traceId = traceId
                )
                    .rxFlowable()
                    .firstOrError()
                    .flattenAsObservable { response ->
                        response.data?.trip?.tripPatterns.orEmpty()
                    }
                    .toList()
                    .applySchedulers()
                    .subscribe(
                        {
                            // Empty results resume with null, just as in searchBicycle.
                            cont.resume(it.firstOrNull()?.let { WalkItem(TripPattern(it)) })
                        },
                        {
                            cont.resumeWithException(it)
                        }
                    )
            obs.addTo(disposables)
        }
    }

    /**
     * Puts the device's last location in place of the search's "my location" end, then searches
     * and publishes as [publishResults] does; without a location an error is published.
     */
    fun updateTripFromLocation(
        traceId: TraceId,
        search: TravelSearch,
        updateDefaultItems: Boolean,
        context: Context,
        isFirstSearch: Boolean,
        adapterItems: List<ListItem?>
    ) {
        // Null rows from the adapter are removed before they are handed over.
        viewModelScope.launch {
            UpdateFromLocationCoroutine(
                search,
                this@TravelResultsViewModel,
                traceId,
                updateDefaultItems,
                isFirstSearch,
                adapterItems.filterNotNull(),
                context
            )()
        }
    }

    /** Loads the next page of trips for [search] (one page of [LATER_PAGE_SIZE]) into pendingState. */
    fun loadTravels(traceId: TraceId, search: TravelSearch) {
        // Set before the coroutine starts, so loading shows at once.
        loading.value = true
        viewModelScope.launch {
            LoadTravelsCoroutine(this@TravelResultsViewModel, search, traceId, LATER_PAGE_SIZE)(this)
        }
    }

    fun publishError(throwable: Throwable, search: TravelSearch, traceId: TraceId) {
        AppLog.logErrorWithThrowable(
            TAG,
            "search failed $search",
            throwable,
            traceId,
            true
        )
        // Error rows always get headers with legs off and ticket info on, whatever the switches
        // say.
        loading.value = false
        val headerItems = buildHeaderItems(search, false, true)
        // The code depends only on the exception type; any type not listed gives 0.
        val code = AppError(
            when (throwable) {
                is ApolloNetworkException -> {
                    101
                }

                is NoLocationAvailableException -> {
                    323
                }

                is SecurityException -> {
                    if (isPrimarySecurityCode) 1001 else 1002
                }

                else -> {
                    0
                }
            }
        )
        // Replaces the whole list, so any earlier trips disappear.
        results.value = (headerItems + ErrorItem(code))
    }

    internal companion object {
        const val TAG = "TravelResultsViewModel"

        /** Trips asked for when the list loads later ones: the five of the screen's later-trips step. */
        const val LATER_PAGE_SIZE = 5

        /** The walk search of [owner] as a list of rows: the walk row, or none when it failed or found nothing. */
        @JvmStatic
        @JvmName("searchWalkSafely")
        internal suspend fun searchWalkSafely(owner: TravelResultsViewModel, search: TravelSearch, traceId: TraceId?): List<Travel> =
            listOfNotNull(owner.searchWalkSafely(search, traceId))

        /** The bicycle search of [owner] as a list of rows: the bike row, or none when it failed or found nothing. */
        @JvmStatic
        @JvmName("searchBicycleSafely")
        internal suspend fun searchBicycleSafely(owner: TravelResultsViewModel, search: TravelSearch, traceId: TraceId?): List<Travel> =
            listOfNotNull(owner.searchBicycleSafely(search, traceId))

        /**
         * The header rows of [search] as [buildHeaderItems] makes them; [defaultsMask] marks the
         * arguments left at their defaults, as a compiled default-argument call passes it (bit 2:
         * isShowingLegs, bit 4: showTicketInfo).
         */
        @JvmStatic
        fun buildSearchItems(owner: TravelResultsViewModel, search: TravelSearch, isShowingLegs: Boolean, defaultsMask: Int): ArrayList<ListItem?> =
            owner.buildHeaderItems(search, if (defaultsMask and 2 != 0) false else isShowingLegs)

        /** Whether [legs] of [owner] hold a single walk only, as the compiled merge step calls it. */
        @JvmStatic
        fun isSingleWalkOnly(owner: TravelResultsViewModel, legs: List<ListItem>): Boolean = owner.isSingleWalkOnly(legs)

        /** A walk is worth showing when it came back and its legs add up to at most 6 km, as in the walk search. */
        internal fun isUsable(walkItem: WalkItem?): Boolean =
            walkItem != null && walkItem.tripPattern.legs.sumOf { it.distance } <= 6000
    }

    /** Shows the first page: the header rows, then [headers] (the walk and bike rows), then [trips]; more pages may follow. */
    internal fun showResults(search: TravelSearch, headers: List<Any>, trips: List<Travel>) {
        // Header entries that are not ListItem are dropped.
        results.value = buildHeaderItems(search) + headers.filterIsInstance<ListItem>() + trips
    }

    /** Shows the list topped up by the later pages and ends the loading state. */
    internal fun showPagedResults(search: TravelSearch, headers: List<Any>, trips: List<Travel>) {
        loading.value = false
        showResults(search, headers, trips)
    }

    /**
     * Ends the search: an error only when nothing at all came back and a search failed, as in
     * [searchTrips]; otherwise the rows.
     */
    internal fun showFinalResults(trips: List<Travel>, search: TravelSearch, headers: List<Any>, traceId: TraceId) {
        // Unlike searchTrips, bike and walk come in as a single headers list, so an error needs
        // both that list and the trips to be empty.
        loading.value = false
        val failure = error
        if (trips.isEmpty() && headers.isEmpty() && failure != null) {
            publishError(failure, search, traceId)
        } else {
            showResults(search, headers, trips)
        }
    }

    /**
     * Trips from [time] on (the same search otherwise), as many as the page of
     * [LATER_PAGE_SIZE] still lacks after [fetched].
     */
    internal suspend fun searchMoreTrips(search: TravelSearch, time: ZonedDateTime?, fetched: List<Travel>, traceId: TraceId?): List<Travel> =
        fetchTripsSafely(LATER_PAGE_SIZE - fetched.size, search.copy(searchTime = time ?: search.searchTime), traceId)

    /** Origin and destination are the same place: there is nothing to search, so only the search's header rows are shown. */
    fun publishSamePlaceResults(search: TravelSearch) {
        loading.value = false
        // The default header arguments apply: legs off, ticket info on.
        results.value = buildHeaderItems(search)
    }

    /**
     * The search needs the traveller's position but the location permission is missing: the
     * header rows, and with [showLocationRequestedItem] the no-location error row (code 323, as
     * [publishError] gives it). With [updateDefaultItems] the header rows show the search's legs
     * switch as [publishResults] passes it.
     */
    fun publishLocationPermissionRequired(search: TravelSearch, updateDefaultItems: Boolean, showLocationRequestedItem: Boolean) {
        loading.value = false
        // updateDefaultItems fills the isShowingLegs argument, and ticket info keeps its default.
        val headerItems = buildHeaderItems(search, updateDefaultItems)
        // The error row reuses the code publishError gives NoLocationAvailableException.
        results.value = if (showLocationRequestedItem) headerItems + ErrorItem(AppError(323)) else headerItems
    }
}

// AndroidViewModel keeps its application private and hands it out through a generic getter; the
// view model reads it as a property.
private val TravelResultsViewModel.application: Application
    get() = getApplication()
