/*
 * Shows a tiled zone map and lets the user pick a zone on it, falling back to the pick-location
 * screen when the map cannot be drawn. The ticket model, filter, selected zone, detected location,
 * request code and time of fix are read from the hosting activity's intent on every access rather
 * than cached. The detected location is also written back into that intent. onCreate registers the
 * controllers and asks for a location when none was passed in. The first layout pass fetches the
 * map through ZoneMapBuilder, and its result is drawn by drawZoneMap. Tapping a tile runs
 * FilteredFetchTask for that zone, and each later location fix refreshes the drawn map.
 */
package no.calvadex.mobile.activity.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.children
import app.ui3.FragmentErrorStateHandler
import app.ui3.LocationController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.SearchMode
import launch.CoroutineLauncher
import app.location.model.AutoDetectedLocation
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.purchase.FragmentCallback
import db.query.ZoneDbQuery
import app.account.FilteredFetchTask
import app.account.ZoneMapBuilder
import app.ticket2.TicketModel
import app.ticket2.Zone
import tiles.BitmapTile
import app.context.FragmentStateChecker
import app.media.ImageSet
import app.media.ZoneMapView2
import app.model.parcel.DownloadProgress

class PickZoneOnMapFragment : FragmentControllerBase(R.layout.fragment_pick_zone_on_map) {

    companion object {
        @JvmField
        val TAG = PickZoneOnMapFragment::class.java.name

        private const val TIME_OF_FIX = "tof"
        @JvmField
        val TITLE = "t"
    }

    val binding by FragmentStateChecker.viewBinding(this, PickZoneOnMapBinder)

    /**
     * Null until drawZoneMap succeeds; location updates and tile cleanup are skipped while it is
     * null.
     */
    private var zoneMapUiBuilder: ZoneMapView2? = null

    lateinit var offlinePageController: FragmentErrorStateHandler
    internal lateinit var dialogController: PasswordErrorController
    internal lateinit var locationController: LocationController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * The map view is built around the currently selected zone and reports taps to onTilePicked.
     * It is then updated with the stored detected location, which may be null.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun drawZoneMap(zoneMap: ImageSet) {
        try {
            zoneMapUiBuilder = ZoneMapView2(binding.layoutRoot, zoneMap, selectedZone, true) {
                onTilePicked(it)
            }

            zoneMapUiBuilder?.update(dataStoreManager, fragmentTraceId, autoDetectedLocation)
        } catch (e: OutOfMemoryError) {
            // Running out of memory while building the tiles is logged, and the user is sent to
            // the pick-location screen instead, which also finishes this activity.
            AppLog.logWarnThrowable(TAG, "Failed to draw ZoneMap", e, true)

            startPickLocationActivity()
        }
    }

    fun fetchZoneMap() {
        val context = context ?: return

        // The valid days come from action, so this throws IllegalStateException when the intent
        // holds no TicketModel.
        val zoneMapTask = ZoneMapBuilder(dataStoreManager, fragmentTraceId,
                action.getValidDays(),
                { drawZoneMap(it) }, null)

        val callback = FragmentCallback(context, this,
                dialogController, offlinePageController)
        CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, callback, zoneMapTask)
    }

    /**
     * Read from the intent on every access. Both the API 33 typed lookup and the older as? cast
     * give null for a missing or wrongly typed extra, and that null then throws.
     */
    private val action: TicketModel
        get() {
            var action: TicketModel? = null

            activity?.run {
                intent?.run {
                    action = if (Build.VERSION.SDK_INT >= 33) {
                        getParcelableExtra(TicketModel.NAME, TicketModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelableExtra<Parcelable>(TicketModel.NAME) as? TicketModel
                    }
                }
            }

            return action ?: throw IllegalStateException("Missing action")
        }

    /**
     * Backed by the intent's adl extra, so a location stored by the setter is seen by later reads.
     * Nothing is stored when the activity or its intent is null.
     */
    private var autoDetectedLocation: AutoDetectedLocation?
        get() {
            var autoDetectedLocation: AutoDetectedLocation? = null

            activity?.run {
                intent?.run {
                    autoDetectedLocation = if (Build.VERSION.SDK_INT >= 33) {
                        this.getParcelableExtra("adl", AutoDetectedLocation::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        this.getParcelableExtra<Parcelable>("adl") as? AutoDetectedLocation
                    }
                }
            }

            return autoDetectedLocation
        }
        set(autoDetectedLocation) {
            activity?.run {
                intent?.run {
                    putExtra("adl", autoDetectedLocation)
                }
            }
        }

    private val filterRequest: FilterRequest
        get() {
            var filterRequest: FilterRequest? = null

            activity?.run {
                intent?.run {
                    filterRequest = if (Build.VERSION.SDK_INT >= 33) {
                        getParcelableExtra("no.calvadex.mobile.activity.fragment.d1", FilterRequest::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelableExtra<Parcelable>("no.calvadex.mobile.activity.fragment.d1") as? FilterRequest
                    }
                }
            }

            return filterRequest ?: throw IllegalStateException("Missing filter")
        }

    /**
     * Bundle.getInt returns 0 when plrc is absent, so the exception is raised only when the
     * activity, its intent or its extras bundle is missing.
     */
    internal val requestCode: Int
        get() {
            activity?.run {
                intent?.run {
                    extras?.run {
                        return getInt("plrc")
                    }
                }
            }

            throw IllegalStateException("RequestCode not set")
        }

    private val selectedZone: Zone?
        get() {
            var selectedZone: Zone? = null

            activity?.run {
                intent?.run {
                    selectedZone = if (Build.VERSION.SDK_INT >= 33) {
                        getParcelableExtra("z", Zone::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelableExtra<Parcelable>("z") as? Zone
                    }
                }
            }

            return selectedZone
        }

    /**
     * 0 when the extra, the intent or the activity is missing.
     */
    private val timeOfFix: Long
        get() = activity?.intent?.getLongExtra(TIME_OF_FIX, 0L) ?: 0L

    internal fun onDetectedLocation(autoDetectedLocation: AutoDetectedLocation?) {
        // Stored in the intent first, so later reads of autoDetectedLocation, such as the one in
        // drawZoneMap, see the same fix; the map is refreshed only if it has already been drawn.
        this.autoDetectedLocation = autoDetectedLocation

        zoneMapUiBuilder?.update(dataStoreManager, fragmentTraceId, autoDetectedLocation)
    }

    /** Shows how far the zone map's download has come, on the offline page. */
    internal fun loading(progress: DownloadProgress) = offlinePageController.showDownloadProgress(progress)

    internal fun onTilePicked(zoneId: String) {
        val context = context ?: return

        // The query covers only the tapped zone, limited to the ticket's valid days.
        val query = ZoneDbQuery(action.getValidDays()).also {
            it.zoneIds = listOf(zoneId)
        }

        val statusTask = FilteredFetchTask(dataStoreManager, fragmentTraceId, query, null)

        // Zone of the first visible tile, if any
        val restriction = zoneMapUiBuilder?.zoneViews?.firstOrNull { it.visibility == View.VISIBLE }?.getZoneId()
        val callback = FragmentDataCallback(context, this, restriction, dialogController,
                offlineSnackbarController)

        CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, callback, statusTask)
    }

    fun startPickLocationActivity() {
        val context = context ?: return

        // The new screen gets the ticket's days, items, transferability and expiry, along with the
        // filter, time of fix and request code read from this intent; any missing required extra
        // throws here.
        val intent = PickLocationFragment.createPickLocationIntent(
            context = context, pickLocationMode = PickLocationMode.ZONE, minimumValidHours = listOf(action.getValidDays()),
            productFareTypes = action.getItems(), transferType = action.isTransferable(),
            isFollowUp = action.isExpired(), filterRequest = filterRequest, timeOfFix = timeOfFix, requestCode = requestCode
        ).also {
            // FORWARD_RESULT hands this activity's result target to the new one, so what it
            // returns reaches the original caller once this activity finishes below.
            it.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }

        startActivity(intent)

        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 3060 cancels and closes this screen whatever its result code; 4101 refetches the map
        // only on RESULT_OK.
        when(requestCode) {
            3060 -> {
                activity?.run {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
            4101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    fetchZoneMap()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Controllers are registered before super.onCreate; the reads of action below throw when
        // the intent has no TicketModel.
        dialogController = addController(
                PasswordErrorController(this, dataStoreManager, fragmentTraceId))

        offlineSnackbarController = addController(OfflineSnackbarController(this))
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.container))

        // Expired tickets search by zone, all others by stop.
        val searchMode = if (action.isExpired()) SearchMode.ZONE else SearchMode.STOP
        locationController = addController(LocationController(dataStoreManager, this,
                dialogController, offlineSnackbarController, fragmentSnackbar, listOf(action.getValidDays()),
                action.getItems(), searchMode) { onDetectedLocation(it) })

        super.onCreate(savedInstanceState)

        // A location is requested only when none was passed in the intent.
        if (autoDetectedLocation == null) {
            locationController.requestLocation(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This listener removes itself on the first global layout pass, so the map is fetched once
        // per view.
        binding.layoutRoot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.layoutRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                fetchZoneMap()
            }
        })
    }

    override fun onDestroyView() {

        // Only BitmapTile children of the map container are recycled, and nothing happens when no
        // map was ever drawn.
        zoneMapUiBuilder?.let {
            it.container.children.filterIsInstance<BitmapTile>().forEach { ticket ->
                ticket.bitmap.recycle()
            }
        }

        super.onDestroyView()
    }
}
