package app.routecard

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.account.AppDataManager
import app.datastore.AppComponents
import app.location.model.AbstractPickedLocation
import app.location.model.StopItem
import app.model.parcel.FragmentSnackbar
import app.ticket.NewPurchaseDetails
import app.ticket2.TicketModel
import app.distance.RouteSearch
import ticketmachine.model.DistanceResult
import app.ui.favorites.RealtimeViewLifecycle
import app.ui2.AppLog
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import no.calvadex.mobile.activity.fragment.FilterRequest
import no.calvadex.mobile.activity.fragment.FilterType
import no.calvadex.mobile.activity.fragment.FragmentDataCallback
import no.calvadex.mobile.activity.fragment.PickLocationIntents
import no.calvadex.mobile.activity.fragment.PickLocationMode
import no.calvadex.mobile.activity.fragment.PickerKind
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.R
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.LocationRow
import search.SearchType

/**
 * The route card of the ticket machine: the from and to stop rows with their swap control, the
 * zone rows, and an inline error line. Picking a row opens the location picker (request codes 20
 * to 24, kept in [pendingRequestCode] until the result comes back); a complete route is priced
 * with a distance call (request code 4042), and every change of the entered route is written to
 * the purchase and reported through [onRouteChange].
 */
class RouteSelectionView(
    val dataStoreManager: AppComponents,
    val dialogController: PasswordErrorController,
    val offlineSnackbarController: OfflineSnackbarController,
    val fragmentSnackbar: FragmentSnackbar,
    newPurchaseDetails: NewPurchaseDetails,
    private val onRouteChange: () -> Unit,
) : LinearLayout(dialogController.hostFragment.requireContext()) {

    /** The inline error line below the rows. */
    class Binding(val errorText: TextView)

    class FromToBinding(
        val fromStopRow: LocationRow,
        val toStopRow: LocationRow,
        val swapIcon: ImageView,
        val startContainer: LinearLayout,
        val endContainer: LinearLayout,
    )

    /** [toZoneRow] is the second zone, picked under request code 24. */
    class ZonesBinding(val fromZoneRow: LocationRow, val toZoneRow: LocationRow)

    /** Shows the card as busy while a distance call runs; rows can't be picked meanwhile. */
    inner class RouteController(private val progress: ProgressBar) {
        var isActive = false
            private set

        fun setActive(active: Boolean) {
            isActive = active
            progress.visibility = if (active) View.VISIBLE else View.GONE
            fromToBinding.fromStopRow.isEnabled = !active
            fromToBinding.toStopRow.isEnabled = !active
            zonesBinding.fromZoneRow.isEnabled = !active
            zonesBinding.toZoneRow.isEnabled = !active
        }
    }

    val purchaseDetails: NewPurchaseDetails = newPurchaseDetails

    val action: TicketModel
        get() = purchaseDetails.action

    val traceId: TraceId
        get() = purchaseDetails.traceId

    /** The route already on the purchase is taken over, so a reopened card shows it again. */
    val enteredRoute: RouteSearch =
        purchaseDetails.route as? RouteSearch ?: RouteSearch(purchaseDetails.action, SearchType.FROM_TO)

    /** The picker request whose result is still awaited; 0 when none. */
    var pendingRequestCode: Int = 0

    private val host: FragmentControllerBase = dialogController.hostFragment as FragmentControllerBase

    val binding: Binding
    val fromToBinding: FromToBinding
    val zonesBinding: ZonesBinding
    val routeController: RouteController

    /** Hands the host's activity results, permission results and resumes to this card. */
    val controller: RealtimeViewLifecycle

    init {
        orientation = VERTICAL

        // The rows sit in their own containers inside one frame, so the swap can lift a row into
        // the frame and move it over the other one.
        val frame = FrameLayout(context)
        val rows = LinearLayout(context).apply { orientation = VERTICAL }
        val startContainer = LinearLayout(context).apply { orientation = VERTICAL }
        val endContainer = LinearLayout(context).apply { orientation = VERTICAL }
        val fromStopRow = LocationRow(context, null)
        val toStopRow = LocationRow(context, null)
        startContainer.addView(fromStopRow)
        endContainer.addView(toStopRow)
        rows.addView(startContainer)
        rows.addView(endContainer)
        frame.addView(rows)
        val swapIcon = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_sort_by_size)
        }
        frame.addView(
            swapIcon,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            )
        )
        addView(frame)

        val fromZoneRow = LocationRow(context, null)
        val toZoneRow = LocationRow(context, null)
        addView(fromZoneRow)
        addView(toZoneRow)

        // Each row says which end of the trip it asks for, under the place picked for it.
        fromStopRow.setSubLabel(context.getString(R.string.route_row_from_stop))
        toStopRow.setSubLabel(context.getString(R.string.route_row_to_stop))
        fromZoneRow.setSubLabel(context.getString(R.string.route_row_from_zone))
        toZoneRow.setSubLabel(context.getString(R.string.route_row_to_zone))

        val errorText = TextView(context).apply { visibility = View.GONE }
        addView(errorText)
        val progress = ProgressBar(context).apply { visibility = View.GONE }
        addView(progress)

        binding = Binding(errorText)
        fromToBinding = FromToBinding(fromStopRow, toStopRow, swapIcon, startContainer, endContainer)
        zonesBinding = ZonesBinding(fromZoneRow, toZoneRow)
        routeController = RouteController(progress)

        fromStopRow.setOnClickListener(RouteCardClickListener(this, 0))
        toStopRow.setOnClickListener(RouteCardClickListener(this, 1))
        fromZoneRow.setOnClickListener(RouteCardClickListener(this, 2))
        toZoneRow.setOnClickListener(RouteCardClickListener(this, 3))
        swapIcon.setOnClickListener(
            LocationRowClickListener(this, swapIcon, frame, fromStopRow, toStopRow, startContainer, endContainer)
        )

        controller = host.addController(RealtimeViewLifecycle(host, this))
        // Only the rows are drawn here: the owner learns of the route on the first resume, once
        // it holds this view.
        drawRows()
    }

    /**
     * Opens the location picker for one row. [near] is the location picked before; with
     * [validOnly] the picker offers only places valid as the other end of a trip from it.
     */
    fun openPicker(
        requestCode: Int,
        kind: PickerKind,
        row: LocationRow,
        near: AbstractPickedLocation?,
        validOnly: Boolean = false,
    ) {
        val activity = dialogController.hostFragment.activity ?: return
        pendingRequestCode = requestCode
        val filter = FilterRequest(if (validOnly) FilterType.FILTER_VALID else FilterType.NO_FILTER, near)
        val mode = if (kind == PickerKind.ZONE) PickLocationMode.ZONE else PickLocationMode.STOP
        val intent = PickLocationIntents.createPickLocationIntent(
            // The picker offers the places of the action's product owner (TicketModel.getValidDays).
            activity, mode, listOf(action.validDays), emptyList(), false, false, filter, null, requestCode
        )
        // The row is the shared element, so the result comes back through the activity's
        // onActivityReenter, which reads pendingRequestCode.
        val transitionName = row.transitionName ?: "location_row".also { row.transitionName = it }
        val options = ActivityOptions.makeSceneTransitionAnimation(activity, row, transitionName)
        activity.startActivityForResult(intent, requestCode, options.toBundle())
    }

    /** The second zone: the via zone where a first zone is set, else the destination zone. */
    fun onZoneClick() {
        openPicker(24, PickerKind.ZONE, zonesBinding.toZoneRow, enteredRoute.fromLocation)
    }

    /** Sets the origin from a picker result (request codes 20 and 22). */
    fun applyFromResult(data: Intent) {
        val location = pickedLocation(data) ?: return
        enteredRoute.setFromLocation(location)
        pendingRequestCode = 0
        refreshViews()
    }

    /**
     * Sets the destination from a picker result: 21 is the to stop; 24 is the second zone, the
     * via zone when a first zone is already set.
     */
    fun applyToResult(requestCode: Int, data: Intent) {
        val location = pickedLocation(data) ?: return
        if (requestCode == 24 && enteredRoute.fromLocation != null) {
            enteredRoute.setViaLocation(location)
        } else {
            enteredRoute.setToLocation(location)
        }
        pendingRequestCode = 0
        refreshViews()
    }

    private fun pickedLocation(data: Intent): AbstractPickedLocation? {
        val extras = data.extras ?: return null
        extras.classLoader = AbstractPickedLocation::class.java.classLoader
        @Suppress("DEPRECATION")
        return extras.getParcelable("a9.a")
    }

    /**
     * Redraws the card from the entered route and hands the route to the purchase; a complete
     * route that has not been priced yet is sent to the distance call.
     */
    fun refreshViews() {
        redraw()
        if (enteredRoute.isComplete && !enteredRoute.zoneBased && !routeController.isActive) {
            requestRoute()
        }
    }

    /** Whether the route's ends are being swapped: set while the rows move ([onSwapClick]). */
    var isSwapping: Boolean = false

    /** Redraws the card from the entered route after a change of its ends ([refreshViews]). */
    fun updateRoute() = refreshViews()

    /** Redraws after a distance answer or error, without asking for the distance again. */
    fun refresh() {
        routeController.setActive(false)
        redraw()
    }

    private fun redraw() {
        drawRows()
        purchaseDetails.route = enteredRoute
        onRouteChange()
    }

    private fun drawRows() {
        fromToBinding.fromStopRow.setLabel(labelOf(enteredRoute.fromLocation))
        fromToBinding.toStopRow.setLabel(labelOf(enteredRoute.toLocation))
        zonesBinding.fromZoneRow.setLabel(enteredRoute.fromLocation?.getZone()?.zone?.zoneName)
        zonesBinding.toZoneRow.setLabel(
            (enteredRoute.viaLocation ?: enteredRoute.toLocation)?.getZone()?.zone?.zoneName
        )
    }

    private fun labelOf(location: AbstractPickedLocation?): CharSequence? =
        (location as? StopItem)?.stop?.stopName ?: location?.getZone()?.zone?.zoneName

    /** Prices the entered route; the answer and its errors go to [FragmentDataCallback]. */
    fun requestRoute() {
        binding.errorText.visibility = View.GONE
        routeController.setActive(true)
        val request = enteredRoute.withPurchaseDetails(purchaseDetails)
        AppLog.logInfo("ub.s", "Requesting distance for entered route", true)
        val callback = FragmentDataCallback(
            this, enteredRoute, request, context, host, dialogController, offlineSnackbarController
        )
        // The callback takes the answer as a search result, with the priced route as its
        // alternative (as loadProfileRecords hands it).
        CoroutineLauncher.launch<Any?>(dataStoreManager, traceId, callback) { context ->
            AppDataManager.fetchDistanceInfo(request, dataStoreManager, context, traceId).let { DistanceResult(it, it.summary) }
        }
    }

    companion object {
        /**
         * Swaps origin and destination: both rows are lifted into [frame], slide over each other,
         * and drop into the other container; the route is swapped once both have landed.
         */
        @JvmStatic
        fun onSwapClick(
            view: RouteSelectionView,
            icon: ImageView,
            frame: FrameLayout,
            fromRow: LocationRow,
            toRow: LocationRow,
            startContainer: ViewGroup,
            endContainer: ViewGroup,
        ) {
            view.isSwapping = true
            icon.animate().rotationBy(180f).start()
            val fromY = startContainer.top.toFloat()
            val toY = endContainer.top.toFloat()
            var landed = 0
            val onLanded = {
                landed++
                if (landed == 2) {
                    val from = view.enteredRoute.fromLocation
                    view.enteredRoute.setFromLocation(view.enteredRoute.toLocation)
                    view.enteredRoute.setToLocation(from)
                    // The rows have changed containers; they go back so each keeps its role.
                    swapBack(startContainer, endContainer, fromRow, toRow)
                    view.refreshViews()
                    view.isSwapping = false
                }
            }
            lift(frame, fromRow, startContainer, fromY, toY, endContainer, onLanded)
            lift(frame, toRow, endContainer, toY, fromY, startContainer, onLanded)
        }

        private fun lift(
            frame: FrameLayout,
            row: LocationRow,
            from: ViewGroup,
            startY: Float,
            endY: Float,
            target: ViewGroup,
            onLanded: () -> Unit,
        ) {
            from.removeView(row)
            frame.addView(row)
            row.y = startY
            row.animate().y(endY).withEndAction {
                LocationRowMoveListener(frame, row, target, onLanded).onUpdate(1f)
            }.start()
        }

        private fun swapBack(
            startContainer: ViewGroup,
            endContainer: ViewGroup,
            fromRow: LocationRow,
            toRow: LocationRow,
        ) {
            endContainer.removeView(fromRow)
            startContainer.removeView(toRow)
            startContainer.addView(fromRow)
            endContainer.addView(toRow)
        }
    }
}
