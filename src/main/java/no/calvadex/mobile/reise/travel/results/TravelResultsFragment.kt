/*
 * Shows trip proposals for a from/to search read from the host activity's intent, and lets the
 * user change places, filters and search time before fetching again. Every change goes through
 * fetchTravels, which picks a view-model call based on whether both ends match, whether either end
 * is the user's location, and the permission and location-service state. Results come back through
 * three LiveData observers that redraw the list or the refresh spinner. The place picker, filter
 * dialog and time picker all edit currentSearch in place, so each later fetch sees every earlier
 * edit.
 */
package no.calvadex.mobile.reise.travel.results

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import dagger.hilt.android.AndroidEntryPoint
import app.travel.filter.FilterDismissListener
import app.travel.filter.TravelFilterFragment
import travel.adapter.PreviousTravelItem as TravelSearchItem
import java.time.ZonedDateTime
import ui.divider.ListItem
import app.travel.results.TravelResultsAdapter
import locationpermission.hasLocationPermission
import util.isLocationEnabled
import logging.logWarnWithTraceId
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ActivityTravelResultsBinding
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.search.SearchFragment
import no.calvadex.mobile.reise.travel.NoLocationAvailableException
import app.travel.adapter.TravelItem
import screen.LargeScreenConfigurator
import app.datetime.picker.DateTimePickerFragment
import timepicker.DateTimePickerListener
import app.ui.legs.TravelProposalItem
import app.context.getEnabledTransportTypes
import extensions.viewBinding

@AndroidEntryPoint
class TravelResultsFragment : Hilt_TravelResultsFragment(R.layout.activity_travel_results),
    FilterDismissListener, DateTimePickerListener {
    private val TAG = "TravelResultsFragment"
    private val viewModel by viewModels<TravelResultsViewModel>()
    private val binding by viewBinding(ActivityTravelResultsBinding::bind)

    /**
     * Built on first use, so the adapter exists by the time the list is bound or adapterItems is
     * read.
     */
    private val adapter by lazy {
        TravelResultsAdapter(this)
    }

    /**
     * Holds the firstSearch argument of the last fetchTravels call, so a fetch repeated after the
     * permission dialog uses the same flag.
     */
    private var isFirstSearch = false
    private var shouldUpdateDefaultItems = false
    private var firstSearch = true

    /**
     * Prefers a whole TravelSearch extra and otherwise builds one from the separate place extras
     * that createIntent writes; either place may be null. Being lazy, the intent is read once and
     * all later edits change this one object.
     */
    val currentSearch: TravelSearch by lazy {
        requireActivity().intent.getParcelableExtra<TravelSearch>(TRAVEL_SEARCH) ?: TravelSearch(
            requireActivity().intent.getParcelableExtra<Place>(FROM_PLACE),
            requireActivity().intent.getParcelableExtra<Place>(TO_PLACE)
        )
    }

    /**
     * Pages forward from the last trip proposal in the list: a last trip leaving at 14:05 gives a
     * search time of 14:06, so that trip is not returned again. With no proposal in the list
     * nothing is loaded, and the copy leaves currentSearch's own time unchanged.
     */
    internal fun fetchLaterTravels() {
        adapterItems.lastOrNull { it is TravelProposalItem }?.let {
            it as TravelProposalItem
            val updatedSearch = currentSearch.copy(searchTime = it.tripPattern.startTime.plusMinutes(1))
            viewModel.loadTravels(fragmentTraceId, updatedSearch)
        }
    }

    @SuppressLint("MissingPermission")
    internal fun fetchTravels(
        updateDefaultItems: Boolean = false,
        firstSearch: Boolean = false
    ) {
        shouldUpdateDefaultItems = updateDefaultItems
        isFirstSearch = firstSearch
        // When both ends are equal, no trip query runs; the view model publishes a same-place
        // result and the method returns.
        if (currentSearch.fromPlace == currentSearch.toPlace) {
            viewModel.publishSamePlaceResults(currentSearch)
            return
        }

        when {
            // An end set to the user's location needs permission and an enabled location service
            // before the view model can resolve it.
            currentSearch.fromPlace is MyLocation ||
                currentSearch.toPlace is MyLocation -> {
                if (!hasLocationPermission(requireActivity())) {
                    // The location-requested row appears only on searches other than the first.
                    // The permission answer then arrives in onRequestPermissionsResult, which
                    // repeats this fetch.
                    viewModel.publishLocationPermissionRequired(currentSearch, updateDefaultItems, showLocationRequestedItem = !firstSearch)
                    requestLocationPermission()
                } else if (requireActivity().isLocationEnabled) {
                    viewModel.updateTripFromLocation(
                        fragmentTraceId,
                        currentSearch,
                        updateDefaultItems,
                        requireActivity(),
                        isFirstSearch,
                        adapterItems
                    )
                } else {
                    // Sends a copy, so the error carries the search as it was at this moment.
                    viewModel.publishError(NoLocationAvailableException(), currentSearch.copy(), fragmentTraceId)
                }
            }
            else -> viewModel.publishResults(fragmentTraceId, currentSearch, updateDefaultItems, firstSearch, adapterItems)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun initializeObservers() {
        viewModel.results.observe(viewLifecycleOwner) {
            // Null entries are dropped before the list reaches the adapter.
            onAdapterItemsChanged(it.filterNotNull())
        }
        viewModel.pendingState.observe(viewLifecycleOwner) {
            onFilteredTravels(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            showRefreshing(it)
        }
    }

    /**
     * True when some proposal is made only of foot legs. A proposal with no legs also counts,
     * because all on an empty list is true.
     */
    private fun hasAnyWalkSuggestions(): Boolean {
        return adapterItems.any {
            (it as? TravelProposalItem)?.tripPattern?.legs?.all { leg ->
                leg is FootLeg
            } == true
        }
    }

    private fun onFilteredTravels(it: List<ListItem>) {
        var result = it
        if (hasAnyWalkSuggestions()) {
            // If the list already holds a walk-only proposal, the first incoming proposal made of
            // a single foot leg is removed so a second walking route is not added. When nothing
            // matches, the incoming list is kept whole.
            result = result.firstOrNull { item ->
                ((item as? TravelProposalItem)?.tripPattern?.legs?.size == 1) && ((item as? TravelProposalItem)?.tripPattern?.legs?.first() is FootLeg)
            }?.let { firstItem ->
                result.filter { filterItem ->
                    filterItem != firstItem
                }
            } ?: result
        }
        // Keeps the current rows that are not TravelItem, appends the new results, then adds one
        // fresh TravelItem. Any earlier TravelItem is therefore replaced by a single one at the
        // end.
        val newList = adapterItems.filter { filterItem ->
            filterItem !is TravelItem
        }.plus(result).plus(TravelItem())
        adapter.setItems(newList)
    }

    private fun onAdapterItemsChanged(it: List<ListItem>) {
        adapter.setItems(it)
    }

    private fun onRefreshRequested() {
        // Swipe-to-refresh fetches again with both the default-item update and the first-search
        // flags off.
        fetchTravels(false, false)
    }

    private fun onFilterClick(v: View) {
        requireContext().logWarnWithTraceId(
            traceId = fragmentTraceId,
            text = requireContext().getString(R.string.travel_results_show_filter)
        )
        openFilter()
    }

    internal fun openFilter() {
        // The tag check stops repeated taps from stacking a second filter dialog on the parent
        // manager.
        if (parentFragmentManager.findFragmentByTag("filter") == null) {
            TravelFilterFragment.newInstance(currentSearch).show(parentFragmentManager, "filter")
        }
    }

    internal fun openTimePicker() {
        // The dialog is committed only once the fragment is at least resumed, which avoids a
        // commit after state may have been saved. The tag check guards against duplicates.
        if (lifecycle.currentState >= Lifecycle.State.RESUMED && childFragmentManager.findFragmentByTag("timePicker") == null) {
            requireContext().logWarnWithTraceId(
                traceId = fragmentTraceId,
                text = requireContext().getString(R.string.travel_results_show_time_picker)
            )
            // Passes a copy so the picker cannot mutate the live search; changes return through
            // onTimePickerDismissed. A child of this fragment, as the picker finds its listener
            // among its parents.
            DateTimePickerFragment.newInstance(currentSearch.copy()).show(childFragmentManager, "timePicker")
        }
    }

    private fun requestLocationPermission() {
        // Asks for fine and coarse location together; the answer returns under
        // LOCATION_PERMISSION_REQUEST_CODE.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            LOCATION_PERMISSION_REQUEST_CODE
        )
    }

    internal fun startPlaceSearch(isOriginSearch: Boolean) {
        val intent = SearchFragment.Companion.createIntent(requireActivity(), true, isOriginSearch)
        // The request code records which end of the trip the chosen place fills, and
        // onActivityResult reads it back.
        startActivityForResult(intent, if (isOriginSearch) PICK_FROM_PLACE_REQUEST else PICK_TO_PLACE_REQUEST)
    }

    /**
     * Read straight from the adapter, so it shows the list last set, not the view model's state.
     */
    override val adapterItems: List<ListItem>
        get() = adapter.items

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful place picks are handled; a cancelled pick leaves the search untouched.
        if ((requestCode == PICK_FROM_PLACE_REQUEST || requestCode == PICK_TO_PLACE_REQUEST) &&
            resultCode == Activity.RESULT_OK
        ) {
            val searchResults: TravelSearchItem? = data?.getParcelableExtra("previousTravelSearch")
            val selectedStation: Place? = data?.getParcelableExtra("searchResult")
            // A chosen place replaces only the requested end. Failing that, a previous search
            // replaces both ends. With neither extra, the search is fetched again unchanged.
            if (selectedStation != null) {
                if (requestCode == PICK_FROM_PLACE_REQUEST) {
                    currentSearch.fromPlace = selectedStation
                } else {
                    currentSearch.toPlace = selectedStation
                }
            } else if (searchResults != null) {
                currentSearch.fromPlace = searchResults.fromPlace
                currentSearch.toPlace = searchResults.toPlace
            }

            // The true argument asks the view model to refresh default items, since the route may
            // have changed.
            fetchTravels(true, false)
        }
    }

    override fun onFilterDismiss(transportTypes: Set<TransportationType>, extraTime: Int) {
        // Clearing before addAll makes the chosen set replace the old one rather than merge with
        // it; an empty choice leaves no transport types.
        currentSearch.transportTypes.clear()
        currentSearch.transportTypes.addAll(transportTypes)
        currentSearch.extraTime = extraTime
        fetchTravels(true, false)
    }

    override fun onPause() {
        super.onPause()
        // Clears the view model's disposables when the fragment pauses.
        viewModel.disposables.clear()
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE ->
                if (grantResults.getOrNull(0) == PERMISSION_GRANTED && grantResults.getOrNull(1) == PERMISSION_GRANTED) {
                    fetchTravels(firstSearch = isFirstSearch)
                } else {
                    viewModel.publishError(SecurityException(), currentSearch, fragmentTraceId)
                }
        }
    }

    override fun onTimePickerDismissed(isAfter: Boolean, dateTime: ZonedDateTime?) {
        // Logs only when a previous search time exists and the picked time differs from it. A null
        // dateTime is still stored below.
        currentSearch.searchTime?.let {
            if (dateTime != it) {
                requireContext().logWarnWithTraceId(
                    traceId = fragmentTraceId,
                    text = requireContext().getString(R.string.travel_results_time_picker_dismissed)
                )
            }
        }
        currentSearch.isAfter = isAfter
        currentSearch.searchTime = dateTime
        fetchTravels(true, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set to true when the system would show a rationale for either location permission.
        viewModel.isPrimarySecurityCode = ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) || ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)

        binding.refresh.setColorSchemeColors(*resources.getIntArray(R.array.swipe_refresh_colors))
        binding.refresh.setOnRefreshListener { onRefreshRequested() }
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)
        // No item animator, so setItems swaps rows without change animations.
        binding.list.itemAnimator = null

        binding.panel.root.setOnClickListener { v -> onFilterClick(v) }

        // Applied only on devices that the resources mark as big-screen.
        if (resources.getBoolean(R.bool.is_device_big_screen)) {
            LargeScreenConfigurator(requireActivity())
        }

        // Adds the enabled transport types and the stored minimum change time to the search before
        // the first fetch; the change time is 0 when no preference is saved.
        currentSearch.transportTypes.addAll(getEnabledTransportTypes(requireActivity()))
        currentSearch.extraTime = requireActivity().getSharedPreferences(
            "timePreference",
            Context.MODE_PRIVATE
        ).getInt("minChangeTime", 0)

        // Observers are attached first, then the initial fetch runs.
        initializeObservers()

        fetchTravels(firstSearch = firstSearch)
    }

    override fun showRefreshing(refreshing: Boolean) {
        binding.refresh.isRefreshing = refreshing
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
        private const val FROM_PLACE = "fromPlace"
        private const val TO_PLACE = "toPlace"
        private const val TRAVEL_SEARCH = "travelSearch"
        private const val PICK_FROM_PLACE_REQUEST = 1
        private const val PICK_TO_PLACE_REQUEST = 2

        /** The filter button's click handler, as its listener calls it. */
        @JvmStatic
        fun onFilterClick(fragment: TravelResultsFragment, clicked: View) = fragment.onFilterClick(clicked)

        /** The adapter's list observer, as [ResultsObserver] calls it. */
        @JvmStatic
        fun onAdapterItemsChanged(fragment: TravelResultsFragment, items: List<ListItem>) =
            fragment.onAdapterItemsChanged(items)

        /** The filtered-results observer, as [ResultsObserver] calls it. */
        @JvmStatic
        fun onFilteredTravels(fragment: TravelResultsFragment, items: List<ListItem>) =
            fragment.onFilteredTravels(items)

        /**
         * Writes the places as separate extras, which currentSearch's fallback reads back;
         * fromPlace may be null.
         */
        fun createIntent(context: Context, fromPlace: Place?, toPlace: Place): Intent {
            return Intent(context, TravelResultsActivity::class.java).apply {
                putExtra(FROM_PLACE, fromPlace)
                putExtra(TO_PLACE, toPlace)
            }
        }
    }
}
