/*
 * Runs one location search for a fragment. requestLocation checks that location is enabled, that
 * Play services exist and that fine-location permission is held, asking for it through a
 * registered launcher when needed, and then reads the fused provider's last location. The
 * coordinates go to resolveAutoDetected, which either starts a zone or stop lookup through
 * CoroutineLauncher or, in the third search mode, builds a selection directly. searchPending ties
 * the two ends together: finishSearch invokes the callback only while it is true and clears it, so
 * each started read is reported at most once. Errors are recorded and shown on the optional
 * notificationPanel, and the selection survives state saving under "adl".
 */
package app.ui3

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import app.context.ContextExtensions
import androidx.core.content.ContextCompat as ColorResources
import launch.CoroutineLauncher
import app.account.AlternateFetchTask
import app.account.ConfiguredFetchTask
import app.account.ZoneMapFetcher
import app.account.ZoneMapSyncer
import app.datastore.AppComponents
import kotlin.Function1 as ComposeFunction1
import app.location.model.AbstractPickedLocation
import app.location.model.AutoDetectedLocation
import app.location.model.AutoDetectedZone as AutoDetectedPosition
import app.location.model.AutoDetectedStopZone
import app.model.parcel.AutoDetectedUserCoordinates
import app.model.parcel.FragmentSnackbar
import app.model.parcel.PermissionError
import app.model.parcel.PermissionErrorType
import app.data.NearbyQuery as NearestLocationFinder
import helpers.isPlayServicesAvailable
import app.ui2.AppLog
import app.ui2.PanelCollapseAnimation
import app.ui2.SuccessListenerAdapter
import util.StringUtils
import app.bridge.NotificationAction as PanelButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.FragmentCallbacks
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel

/**
 * Resolves device location via fused provider, shows permission errors with retry,
 * and maps detected coordinates to AutoDetectedLocation selections (zone or stop).
 *
 * @param dataStoreManager app component graph.
 * @param fragment host fragment.
 * @param dialogController dialog controller.
 * @param offlineSnackbarController offline snackbar controller.
 * @param fragmentSnackbar snackbar host.
 * @param stops stops for zone/stop matching.
 * @param transportSubmodes selected submodes.
 * @param searchMode zone vs stop selector.
 * @param resultCallback invoked when search completes with the detected selection.
 */
class LocationController(
    private val dataStoreManager: AppComponents,
    internal val fragment: BaseScreenFragment,
    private val dialogController: PasswordErrorController,
    private val offlineSnackbarController: OfflineSnackbarController,
    fragmentSnackbar: FragmentSnackbar,
    private val stops: List<Int>,
    private val transportSubmodes: List<String>,
    private val searchMode: SearchMode,
    private val resultCallback: ComposeFunction1<AutoDetectedLocation?, Unit>,
) : FragmentController(fragment) {

    /**
     * This is stored by requestLocation and set true by a permission grant. The retry button in
     * showLocationError passes it back unchanged.
     */
    internal var searchInProgress = false
    /**
     * This is true from the start of a fused-location read until finishSearch consumes it. While
     * it is true, requestLocation starts no second read; while it is false, finishSearch delivers
     * nothing.
     */
    var searchPending = false

    /** Correlates zone and stop stages for one detection run. */
    val traceId: TraceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))

    /**
     * The panel is assigned from outside. While it is null, showLocationError only records the
     * error and hideNotificationPanel does nothing.
     */
    var notificationPanel: CardNotificationPanel? = null

    /**
     * Holds the last error passed to showLocationError; updateNotificationPanel shows it again.
     */
    var locationError: PermissionError? = null

    /**
     * Activity-result launchers must be registered before the fragment is started, so this happens
     * at construction. A grant restarts the search with searchInProgress true. A denial records a
     * DENIED error and shows it.
     */
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            searchInProgress = true
            requestLocation(true)
        } else {
            locationError = PermissionError(PermissionErrorType.DENIED, null, null)
            showLocationError(locationError!!)
        }
    }

    /**
     * Read once at construction. The fragment must already be attached to an activity, or the !!
     * throws.
     */
    private val playServicesAvailable: Boolean = fragment.activity!!.isPlayServicesAvailable

    /**
     * Assigned in init only when Play services are available and a context exists. requestLocation
     * returns on missing Play services before it reads this field.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Holds the current detected zone, stop or position. An empty selection counts as none in
     * requestLocation and getValidSelection.
     */
    internal var autoDetectedSelection: AutoDetectedLocation? = null

    init {
        searchPending = false
        if (playServicesAvailable) {
            val fragmentContext = fragment.context
            if (fragmentContext != null) {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(fragmentContext)
            }
        }
        // A non-empty selection passed in the launching intent under "adl" is adopted. A later
        // requestLocation then finishes at once instead of reading the location.
        val initialIntent = fragment.activity!!.intent
        val returnPackage = initialIntent.extras?.getParcelable<AutoDetectedLocation?>("adl")
        if (returnPackage != null && !returnPackage.isEmpty()) {
            autoDetectedSelection = returnPackage
        }
    }

    override fun restoreState(bundle: Bundle?) {
        // This replaces any intent-provided selection; a null bundle or a missing key leaves the
        // selection null.
        autoDetectedSelection = bundle?.getParcelable("adl")
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelable("adl", autoDetectedSelection)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        AppLog.debug("r8.l", "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
        // Only request code 4045 with RESULT_OK (-1) is handled, and only when there is a
        // "returnPackage" bundle holding coordinates under "aduc". Those coordinates are resolved
        // exactly like a fresh fix.
        if (requestCode == 4045 && resultCode == -1 && intent != null) {
            val bundleExtra = intent.getBundleExtra("returnPackage")
            if (bundleExtra != null) {
                val detected = bundleExtra.getParcelable<AutoDetectedUserCoordinates?>("aduc")
                if (detected != null) {
                    resolveAutoDetected(detected)
                }
            }
        }
    }

    /**
     * Checks services and permission; emits [PermissionError] or starts fused location fetch.
     *
     * @param searchInProgress whether a search is in progress.
     */
    fun requestLocation(searchInProgress: Boolean) {
        // Stored before any early return, so a later retry replays the same flag.
        this.searchInProgress = searchInProgress
        // Without an attached activity or context the call does nothing, and no callback fires.
        val activity = hostFragment.activity ?: return
        val context = hostFragment.context ?: return

        // A failed precondition shows its error, and showLocationError then calls finishSearch.
        // That reports only if a search is already pending.
        if (!ContextExtensions.isLocationEnabled2(activity)) {
            showLocationError(PermissionError(PermissionErrorType.DISABLED, null, null))
            return
        }
        if (!playServicesAvailable) {
            showLocationError(PermissionError(PermissionErrorType.PLAY_UNAVAILABLE, null, null))
            return
        }

        val permissionFineLocation = "android.permission.ACCESS_FINE_LOCATION"
        // 0 is PERMISSION_GRANTED.
        if (ColorResources.checkSelfPermission(context, permissionFineLocation) == 0) {
            hideNotificationPanel()
            val autoDetectedLocation = autoDetectedSelection
            // An existing non-empty selection is reported again without reading the location. It
            // reaches the callback only if searchPending is already true.
            if (autoDetectedLocation != null && !autoDetectedLocation.isEmpty()) {
                finishSearch()
            } else if (!searchPending) {
                // Cleared first so that a stale selection is not reported by the failure or
                // null-location paths.
                autoDetectedSelection = null
                searchPending = true
                // The listeners run asynchronously after this method has returned. A failure ends
                // the search with no new selection.
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener(SuccessListenerAdapter({ location: Location? ->
                        if (location == null) {
                            // lastLocation may deliver null; the search then ends with no
                            // selection.
                            finishSearch()
                        } else {
                            val latitude = location.latitude
                            val longitude = location.longitude
                            val accuracy = location.accuracy
                            val autoDetectedUserCoordinates = AutoDetectedUserCoordinates(latitude, longitude, accuracy)
                            // The lookup started here reports later; searchPending stays true
                            // until then.
                            resolveAutoDetected(autoDetectedUserCoordinates)
                        }
                    }, 2))
                    .addOnFailureListener { finishSearch() }
            }
        } else if (fragment.shouldShowRequestPermissionRationale(permissionFineLocation)) {
            showLocationError(PermissionError(PermissionErrorType.DENIED_NO_NOT_ASK_AGAIN, null, null))
        } else {
            permissionLauncher.launch(permissionFineLocation, null)
        }
    }

    /**
     * Brings the location card in line with the location state after new results: the last
     * location error is shown again, or the card is collapsed when there is none.
     */
    fun updateNotificationPanel() {
        val error = locationError
        if (error != null) showLocationError(error) else hideNotificationPanel()
    }

    /**
     * Collapses the inline notification panel when it is visible.
     */
    internal fun hideNotificationPanel() {
        val panel = notificationPanel
        // 0 is View.VISIBLE, so a hidden or gone panel is not collapsed again.
        if (panel != null && panel.visibility == 0) {
            val measuredHeight = panel.measuredHeight
            val collapseAnimation = PanelCollapseAnimation(panel, measuredHeight)
            // The duration in milliseconds equals the height in dp. For example, a 240 px panel at
            // density 2.0 collapses in 120 ms.
            collapseAnimation.duration = (measuredHeight / panel.context.resources.displayMetrics.density).toInt().toLong()
            panel.startAnimation(collapseAnimation)
        }
    }

    /**
     * Resolves coordinates to matching zone or stop fetch pipeline.
     *
     * @param coordinates detected lat/lon/accuracy.
     */
    fun resolveAutoDetected(coordinates: AutoDetectedUserCoordinates) {
        // Stops, coordinates and submodes are bundled into one query for whichever fetch task is
        // chosen below.
        val findNearest = NearestLocationFinder(stops, coordinates, transportSubmodes)
        // Branches on the enum ordinal, so reordering SearchMode constants changes the branch
        // taken; ordinals outside 0..2 match no branch.
        when (searchMode.ordinal) {
            0 -> {
                // An empty submode list picks the task logged as using a cached result; a
                // non-empty list picks the one logged as fetching anew. Each launch shares
                // traceId, so the stages of one run correlate.
                if (transportSubmodes.isEmpty()) {
                    AppLog.debug("r8.l", "Using cached AutoDetectedZone", true)
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        createDetectionFragment(coordinates),
                        ZoneMapSyncer(dataStoreManager, traceId, findNearest, null),
                    )
                } else {
                    AppLog.debug("r8.l", "Getting new AutoDetectedZone", true)
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        createDetectionFragment(coordinates),
                        AlternateFetchTask(dataStoreManager, traceId, findNearest, null),
                    )
                }
            }
            1 -> {
                if (transportSubmodes.isEmpty()) {
                    AppLog.debug("r8.l", "Using cached AutoDetectedStop", true)
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        createDetectionFragment(coordinates),
                        ZoneMapFetcher(dataStoreManager, traceId, findNearest, null),
                    )
                } else {
                    AppLog.debug("r8.l", "Getting new AutoDetectedStop", true)
                    CoroutineLauncher.launch(
                        dataStoreManager,
                        traceId,
                        createDetectionFragment(coordinates),
                        ConfiguredFetchTask(dataStoreManager, traceId, findNearest, null),
                    )
                }
            }
            2 -> {
                // Mode 2 needs no lookup: the raw coordinates are wrapped directly as the
                // selection, and the search ends at once.
                autoDetectedSelection = AutoDetectedPosition(coordinates, null)
                finishSearch()
            }
        }
    }

    private fun createDetectionFragment(coordinate: AutoDetectedUserCoordinates): FragmentCallbacks {
        // Throws if the host fragment has no context when the lookup is launched.
        val context = hostFragment.context ?: throw IllegalStateException("No context")
        return FragmentCallbacks(
            context = context,
            parcelableData = Bundle().apply { putParcelable("aduc", coordinate) },
            childFragmentManager = this,
            fragment = fragment,
            dialogController = dialogController,
            offlineSnackbarController = offlineSnackbarController,
            tag = context.getString(R.string.auto_detected_search_in_progress),
        )
    }

    /** The valid detected selection ([getValidSelection]), read as a property by the search screen. */
    val validSelection: AutoDetectedLocation?
        @JvmName("validSelection")
        get() = getValidSelection()

    /**
     * @return current selection if present and not empty.
     */
    fun getValidSelection(): AutoDetectedLocation? {
        val selection = autoDetectedSelection
        // An empty selection yields null, just like a missing one.
        return if (selection != null && !selection.isEmpty()) autoDetectedSelection else null
    }

    /**
     * The valid detected selection ([getValidSelection]) under the name the saved-places action
     * reads it by when it re-runs the search.
     */
    fun getTabPosition(): AutoDetectedLocation? = getValidSelection()

    /**
     * @param location candidate.
     * @return true when the candidate is in the detected zone.
     */
    fun isSameZone(location: AbstractPickedLocation): Boolean {
        // A stop-zone candidate matches without consulting the selection at all.
        if (location is AutoDetectedStopZone) return true
        val selection = autoDetectedSelection
        // Otherwise both sides need a zone, and the zones are compared by zoneId. A missing
        // selection or a missing zone on either side gives false.
        return selection != null &&
            location.getZone() != null &&
            autoDetectedSelection?.getZone() != null &&
            location.getZone()?.zone?.zoneId == autoDetectedSelection?.getZone()?.zone?.zoneId
    }

    /**
     * Completes the search flow and invokes [resultCallback].
     */
    fun finishSearch() {
        // The dismiss timer is cancelled even when the method returns early below.
        offlineSnackbarController.cancelDismissTimer()
        val fragment = hostFragment
        // A detached fragment receives nothing and searchPending is left unchanged, so a later
        // call can still deliver.
        if (!fragment.isAdded || fragment.activity == null) return
        if (!searchPending) {
            AppLog.debug("r8.l", "Search for location was cancelled. Not returning any results.", true)
            return
        }
        // Cleared before the callback, so a callback that starts a new search can do so, and a
        // repeated finishSearch does nothing.
        searchPending = false
        val callback = resultCallback
        val selection = autoDetectedSelection
        callback.invoke(selection)
    }

    /**
     * Shows an inline permission error notification.
     *
     * @param error permission failure model.
     */
    fun showLocationError(error: PermissionError) {
        AppLog.warn("r8.l", "Finding location failed with ${error.type.name}")
        locationError = error
        val panel = notificationPanel
        val activity = hostFragment.activity
        if (panel != null && activity != null) {
            // Opens the app's default preferences file, named after the package name plus
            // "_preferences", in private mode 0.
            val sharedPreferences = activity.getSharedPreferences(
                "${activity.packageName}_preferences",
                0,
            )
            val permissionErrorType = error.type
            // A per-type flag keyed by the type's preferenceKey hides the panel for that type. The
            // error is still recorded and the search still finishes.
            val never = sharedPreferences.getBoolean(
                "LocationProvider.NeverAskAgain.${permissionErrorType.preferenceKey}",
                false,
            )
            if (!never) {
                val resources = panel.resources
                val dialogText = error.dialogText
                // When dialogText is present, it overrides the type's string resources for the
                // title, the message and the positive label. The negative label always comes from
                // resources.
                val title = dialogText?.title2 ?: resources.getString(permissionErrorType.titleRes)
                panel.setTitle(title)
                val message = dialogText?.message2 ?: resources.getString(permissionErrorType.messageRes)
                panel.setMessage(message)
                panel.setCompactText(message)
                // 0 is View.VISIBLE. The same message fills both the full and the compact text.
                panel.visibility = 0
                panel.requestFocus()
                panel.setButtons(
                    PanelButton(
                        dialogText?.positiveText ?: resources.getString(permissionErrorType.positiveButtonRes),
                    ) {
                        // Retry runs the whole check chain again with the stored flag.
                        requestLocation(searchInProgress)
                    },
                    PanelButton(resources.getString(permissionErrorType.negativeButtonRes)) {
                        // For a disabled location service, the negative button opens the system
                        // location settings. For every other type it shows NeverAskAgainDialog
                        // with this error.
                        if (error.type === PermissionErrorType.DISABLED) {
                            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        } else {
                            NeverAskAgainDialog.show(activity, error)
                        }
                    },
                )
            }
        }
        // Runs whether or not a panel was shown, so after an error any pending search ends with
        // the current selection.
        finishSearch()
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
