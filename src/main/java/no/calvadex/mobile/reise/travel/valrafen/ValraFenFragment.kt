/*
 * Runs the journey-start screen. It shows the saved places and transport items in a
 * swipe-to-refresh list, lets the user pick a from-place and a to-place through a search screen,
 * and opens travel results once both are set. A lazily built presenter loads the data and calls
 * back through the overridden view methods, such as updateList, startRefresh and
 * showMaxAmountOfMyPlacesError. The fromPlace and toPlace values are mirrored into the presenter
 * by setFromPlace and setToPlace. The location controller is built before super.onCreate, and the
 * presenter's view is set in onViewCreated. Each resume reloads places, the transport list and the
 * location, and onDestroyView cancels the presenter's coroutines and disposables.
 */
package no.calvadex.mobile.reise.travel.valrafen

import no.calvadex.mobile.reise.travel.valrafen.Hilt_ValraFenFragment as JourneyEntryFragment
import analytics.logEvent
import myplaces.EditMyPlaceIntents
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import extensions.viewBinding
import alert.AlertDialogBuilder
import actionbar.setActionBarTitleRes
import app.travel.filter.TravelFilterFragment
import app.travel.filter.FilterDismissListener as TravelFilterListener
import infomessage.InfoMessageItem
import javax.inject.Inject
import kotlinx.coroutines.cancel
import valrafen.myplace.MyPlaceAdapter
import ui.divider.ListItem
import app.ui3.LocationController
import app.ui3.OfflineSnackbarController as LocationSettingsController
import app.ui3.PasswordErrorController
import app.ui3.SearchMode
import locationpermission.hasLocationPermission
import selection.SelectableItem
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.AbstractActivity
import app.binding.ListBinding
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.search.SearchFragment
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import permissionrequest.requestPermissions
import app.location.model.AutoDetectedLocation
import travel.adapter.PreviousTravelItem as TravelSearchItem

/**
 * Entry screen for planning a journey. It receives search results and place-edit returns through
 * onActivityResult, and filter changes through onFilterDismiss.
 */
@AndroidEntryPoint
class ValraFenFragment : JourneyEntryFragment(R.layout.fragment_find_journey), JourneyView, TravelFilterListener {
    /**
     * Static click entry points plus the argument keys, preference keys and request codes shared
     * with onActivityResult.
     */
    companion object {
        /** The filter button's click ([openFilter]), as the shared click handler calls it. */
        @JvmStatic
        fun onFilterButtonClick(fragment: ValraFenFragment, view: View) = fragment.openFilter()

        /**
         * The "keep my places the same" button of the places-limit alert
         * ([showMaxAmountOfMyPlacesError]): the places stay as they are, nothing beyond the
         * dialog closing itself.
         */
        @JvmStatic
        fun onMaxPlacesDialogClick(dialog: android.content.DialogInterface, which: Int) {
        }

        /**
         * Argument key read in onCreate. When it is absent, the screen starts from the current
         * location.
         */
        const val FROM_PLACE = "fromPlace"
        /**
         * Key in the activity's private preferences. Once it holds true,
         * shouldInfoMessageBeDisplayed always returns false.
         */
        const val INFO_MESSAGE_DELETED = "infoMessage"
        /**
         * Request code passed to requestPermissions after returning from the add or edit place
         * screen.
         */
        const val LOCATION_PERMISSION_REQUEST_CODE = 3

        /**
         * Request code for both place-click launches and startEditMyPlaceActivity. Any return with
         * it triggers the location-permission check.
         */
        private const val ADD_MY_PLACE = 4
        /**
         * Request code for the from-place search. onActivityResult uses it to send the result to
         * setFromPlace.
         */
        private const val PICK_FROM_PLACE_REQUEST = 1
        /**
         * Request code for the to-place search. onActivityResult uses it to send the result to
         * setToPlace.
         */
        private const val PICK_TO_PLACE_REQUEST = 2
    }

    /**
     * Bound to the fragment's view, so it is usable only between onViewCreated and onDestroyView.
     */
    private val binding: ListBinding by viewBinding(ListBinding::bind)

    /**
     * Built lazily because it needs the activity, presenter and dataStoreManager. It is first read
     * in onViewCreated. The lambdas route adapter actions back here: one increments
     * presenter.nearby and resets othersExtendLimit to 0, two start the from and to searches, one
     * saves places, one opens the filter, and one drops the info message.
     */
    private val adapter by lazy {
        MyPlaceAdapter(
                activity as AppCompatActivity,
                { presenter.nearby++; presenter.othersExtendLimit = 0f },
                { startPlaceSearch(true) },
                { startPlaceSearch(false) },
                { places ->
                    logEvent(context, getString(R.string.OBS_fantastic_something), fragmentTraceId)
                    // An analytics event is logged first, then the presenter persists the list the
                    // adapter hands back.
                    presenter.saveMyPlaces(places)
                },
                myPlaceClickedListener,
                { openFilter() },
                { removeInfoMessageFromAdapterItems() },
                dataStoreManager,
                fragmentTraceId
        )
    }

    /**
     * The first read happens in onCreate through setFromPlace, so db must already be injected when
     * db.get() runs there.
     */
    private val presenter by lazy {
        ValraFenPresenter(apollo, db.get(), fragmentTraceId)
    }

    /*
     * Mutable state
     */
    @Inject
    lateinit var db: Lazy<AppDatabase>

    private val TAG = "ValraFenFragment"

    /**
     * Defaults to the current location. validatePlaces resets it to a fresh MyLocation after each
     * search it launches.
     */
    internal var fromPlace: Place? = MyLocation()

    /**
     * Stays null until a destination is chosen. While it is null, validatePlaces opens nothing.
     */
    internal var toPlace: Place? = null

    /**
     * Assigned in onCreate and used in onResume.
     */
    private lateinit var locationController: LocationController

    /**
     * The getter builds a new lambda on each read. A null place is the add button, which only asks
     * the presenter to check the places limit. A saved place with a location opens results from
     * the current location to it. A place without one opens its edit screen.
     */
    private val myPlaceClickedListener: (MyPlace?) -> Unit
        get() = { myPlace ->
            if (myPlace != null) {
                val place = myPlace.place
                val intent = if (place != null) {
                    TravelResultsFragment.createIntent(context, MyLocation(), place)
                } else {
                    logEvent(context, getString(R.string.Editing_my_place), fragmentTraceId)
                    EditMyPlaceIntents.createIntent(context, myPlace)
                }
                startActivityForResult(intent, ADD_MY_PLACE)
            } else {
                logEvent(context, getString(R.string.Clicked_add_my_place_button), fragmentTraceId)
                presenter.checkMyPlacesLimit()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers are registered before super.onCreate because the location controller
        // takes them as arguments.
        val passwordErrorController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        val locationSettingsController = addController(LocationSettingsController(this))
        locationController = LocationController(
                dataStoreManager,
                this,
                passwordErrorController,
                locationSettingsController,
                fragmentSnackbar,
                listOf(102),
                emptyList(),
                SearchMode.RAW_LOCATION
        ) { location: AutoDetectedLocation? ->
            if (location != null) {
                // Converts microdegrees to degrees, for example a latitudeE6 of 59913000 becomes
                // 59.913. A null location leaves the last known position in place.
                presenter.lastLatLng = LatLng(
                        location.position.latitudeE6 / 1_000_000.0,
                        location.position.longitudeE6 / 1_000_000.0
                )
            }
        }

        // Runs after the controllers are registered.
        super.onCreate(savedInstanceState)

        val startingFromPlace = arguments?.getParcelable<Place>(FROM_PLACE) ?: MyLocation()

        // Goes through the setter so the presenter gets the same starting place.
        setFromPlace(startingFromPlace)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached before the list is wired, so presenter callbacks have a view to reach.
        presenter.view = this

        with(binding.list) {
            setHasFixedSize(true)
            adapter = this@ValraFenFragment.adapter
            // A null animator means submitItems replaces rows without change animations.
            itemAnimator = null
        }

        with(binding.refreshLayout) {
            setColorSchemeColors(*this@ValraFenFragment.resources.getIntArray(R.array.SwipeRefreshColors))
            // Pull-to-refresh reloads with the flag set to true, the same call that filter
            // dismissal makes.
            setOnRefreshListener { presenter.loadTransportList(true) }
        }

        (binding.header.root as FloatingActionButton).setOnClickListener {
            // The header is cast to a FloatingActionButton and acts as the filter button. The
            // click is logged before the filter opens.
            logEvent(context, getString(R.string.Filter), fragmentTraceId)
            openFilter()
        }
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as AbstractActivity).setToolbarTitle(R.string.FindWay, false)

        // On every resume, the places are refreshed first, then the transport list, then a
        // location request is made.
        presenter.updatePlaces()

        presenter.loadTransportList()

        locationController.requestLocation(false)
    }

    override fun onPause() {
        super.onPause()
        // Stops the presenter's timer while the screen is not visible.
        presenter.cancelTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter outlives the view through the lazy delegate. Its coroutines and
        // subscriptions are stopped here so none of them touch the destroyed binding.
        with(presenter) {
            coroutineContext.cancel()
            disposables.clear()
        }
    }

    /**
     * The chosen filter values are not used here. The presenter reloads the list with the refresh
     * flag set to true.
     */
    override fun onFilterDismiss(transportTypes: Set<TransportationType>, extraTime: Int) {
        presenter.loadTransportList(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Handled only when the result is RESULT_OK. A direct searchResult sets just the
            // requested end. Only when it is missing does a previousTravelSearch set both ends.
            // Either way, the places are refreshed and validatePlaces may open results.
            PICK_FROM_PLACE_REQUEST, PICK_TO_PLACE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    val previousTravelSearch = data?.getParcelableExtra<TravelSearchItem>("previousTravelSearch")
                    val result = data?.getParcelableExtra<Place>("searchResult")

                    if (result != null) {
                        if (requestCode == PICK_FROM_PLACE_REQUEST) {
                            setFromPlace(result)
                        } else {
                            setToPlace(result)
                        }
                    } else if (previousTravelSearch != null) {
                        setFromPlace(previousTravelSearch.fromPlace)
                        setToPlace(previousTravelSearch.toPlace)
                    }

                    presenter.updatePlaces()
                    validatePlaces()
                }
            }

            ADD_MY_PLACE -> {
                // Runs for any result code from the place screens. Permission is requested only
                // when location access is still missing.
                if (!hasLocationPermission(context)) {
                    requestPermissions(
                            context,
                            arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                            LOCATION_PERMISSION_REQUEST_CODE
                    )
                }
            }
        }
    }

    /*
     * View
     */
    fun getAct(): Activity = requireActivity()

    /**
     * Returns requireActivity, so every use of context in this class is the activity and throws
     * when the fragment is detached.
     */
    override fun getContext(): FragmentActivity = requireActivity()

    /**
     * Adapter items as ListItem, or an empty list when the adapter has none.
     */
    override val adapterItems: List<ListItem>
        get() = adapter.items.orEmpty().filterIsInstance<ListItem>()

    /**
     * Shows a dialog whose only button does nothing beyond closing it. Touching outside the dialog
     * also closes it.
     */
    override fun showMaxAmountOfMyPlacesError() {
        val builder = AlertDialogBuilder(R.style.AlertDialogStyle, context)
        builder.setTitle(resources.getString(R.string.There_is_a_limit_of_places_you_can_have_in_this_list))
        builder.setMessage(resources.getString(R.string.Info_message_don_t_have_somewhere_not_saved_tip_is_shown_again))
        builder.setPositiveButton(resources.getString(R.string.Keep_my_places_the_same)) { _, _ -> }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun startEditMyPlaceActivity() {
        startActivityForResult(EditMyPlaceIntents.createIntent(context, null), ADD_MY_PLACE)
    }

    fun showRefresh() {
        binding.refreshLayout.isRefreshing = true
    }

    override fun startRefresh() = showRefresh()

    override fun stopRefresh() {
        binding.refreshLayout.isRefreshing = false
    }

    override fun updateList(items: List<ListItem>) {
        // Appends one InfoMessageItem at the end when the rules in shouldInfoMessageBeDisplayed
        // allow it.
        if (shouldInfoMessageBeDisplayed(items)) {
            adapter.submitItems(items + InfoMessageItem())
        } else {
            adapter.submitItems(items)
        }
    }

    /**
     * Logs which field was tapped, then opens the search screen. The from flag picks both the
     * search mode and the request code that onActivityResult checks.
     */
    private fun startPlaceSearch(isFrom: Boolean) {
        logEvent(
                context,
                if (isFrom) {
                    getString(R.string.Skriv_inn_fra_stedet)
                } else {
                    getString(R.string.Skriv_inn_til_stedet)
                },
                fragmentTraceId
        )
        startActivityForResult(
                SearchFragment.createIntent(
                        context = context,
                        fromTravelPlanner = true,
                        from = isFrom
                ),
                if (isFrom) {
                    PICK_FROM_PLACE_REQUEST
                } else {
                    PICK_TO_PLACE_REQUEST
                }
        )
    }

    private fun openFilter() {
        val transaction = parentFragmentManager
        // The "filter" tag check stops a second dialog from opening on repeated taps. The target
        // fragment is what lets onFilterDismiss reach this screen.
        if (transaction.findFragmentByTag("filter") == null) {
            val filterFragment = TravelFilterFragment.newInstance(presenter.buildTravelSearch())

            filterFragment.setTargetFragment(this, 0)
            filterFragment.show(transaction, "filter")
        }
    }

    /**
     * Returns false when the activity preferences are null, when INFO_MESSAGE_DELETED is true, or
     * when the items already hold an InfoMessageItem. Otherwise it returns true only if some
     * SelectableItem has a place with no location and the default preference shouldShowInfoMessage
     * is not false. For example, one saved place without a location and no stored preferences
     * gives true.
     */
    private fun shouldInfoMessageBeDisplayed(items: List<ListItem>): Boolean {
        val preferences = context.getPreferences(Context.MODE_PRIVATE)

        return if (preferences == null || preferences.getBoolean(INFO_MESSAGE_DELETED, false)) {
            false
        } else {
            if (items.any { it is InfoMessageItem }) {
                false
            } else {
                val hasNoLocationResults = items
                        .filterIsInstance<SelectableItem>()
                        .any { controller -> controller.myPlace.place == null }

                if (hasNoLocationResults) {
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

                    sharedPreferences.getBoolean("shouldShowInfoMessage", true)
                } else {
                    false
                }
            }
        }
    }

    /**
     * Removes only the first info item and resubmits a copy of the list. Nothing is submitted when
     * no info item is present.
     */
    private fun removeInfoMessageFromAdapterItems() {
        val infoItem = adapterItems.firstOrNull { item ->
            item is InfoMessageItem
        }

        if (infoItem != null) {
            val adapterItems = adapterItems.toMutableList().apply {
                remove(infoItem)
            }

            adapter.submitItems(adapterItems)
        }
    }

    /**
     * Opens results only when both ends are non-null. The places are reset before launching, so
     * returning to this screen starts again from the current location with no destination.
     */
    private fun validatePlaces() {
        val afraPlace = fromPlace
        val atoPlace = toPlace

        if (afraPlace != null && atoPlace != null) {
            // Consume the places once they are used
            setFromPlace(MyLocation())
            setToPlace(null)
            startActivity(TravelResultsFragment.createIntent(context, afraPlace, atoPlace))
        }
    }

    /*
     * Support
     */
    fun setFromPlace(value: Place?) {
        fromPlace = value
        presenter.fromPlace = value
    }

    /**
     * Writes both the fragment's copy and the presenter's copy. Assigning toPlace directly would
     * leave the presenter out of sync.
     */
    fun setToPlace(value: Place?) {
        toPlace = value
        presenter.toPlace = value
    }
}
