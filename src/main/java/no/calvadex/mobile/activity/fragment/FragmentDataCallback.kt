/*
 * Handles the result of one async request for a location or purchase screen in one of three fixed
 * ways: reopening a purchase found in the refreshed ticket list, returning a zone picked on the
 * map, or applying a distance lookup to a route selection. Each constructor fixes mode and fills
 * only the fields that mode reads, so the !! reads in onData and onAppError depend on that
 * pairing. onData casts data to the type its mode expects. onAppError handles zone errors and some
 * distance server codes itself and passes everything else to the base callback.
 */
package no.calvadex.mobile.activity.fragment

import activation.createActivationDialog
import activation.findActivationDialog
import analytics.TicketDetailsSource
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import network.request.AsyncDataCallback
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.dialog.DialogText as DialogSpec
import ticketmachine.model.DistanceResult
import app.environment.AppEnvironment as Environment
import app.model.parcel.FeatureFlags as ApiErrorHandler
import app.model.parcel.TextAndMessage as ErrorMessage
import androidx.fragment.app.FragmentManager.findFragment as findHostFragment
import app.location.model.InvalidStop as PickedLocation
import app.location.model.ZoneItem
import app.ui2.AppLog.logInfo
import app.ui2.AppLog.logWarnWithTraceId as logWarning
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import app.distance.DistanceRequest
import app.distance.RouteSearch as RouteInput
import app.ticket2.TicketWrapper
import app.ticket2.ValidatedTicket
import app.account.AppDataManager.Companion.isTimeAdjusted as isClockSkewed
import ui.DimenUtils.createDialog
import analytics.Analytics.logEvent
import analytics.Analytics.logTicketEvent
import app.routecard.RouteSelectionView
import viewutils.showText

class FragmentDataCallback : AsyncDataCallback {
    // 0: ticket list, 1: zone map, 2: distance lookup for a route
    private val mode: Int

    /**
     * Only the list and zone constructors set this, so mode 2 code must not read it.
     */
    private var callerContext: Context? = null
    private var listFragment: ListPurchasesFragment? = null
    private var purchase: TicketWrapper? = null
    private var zoneFragment: PickZoneOnMapFragment? = null
    /**
     * Compared in onData with the picked zone's id to fill the zone_changed event value.
     */
    private var begunPhone: String? = null
    /**
     * Only the distance constructor sets these three, and mode 2 reads them with !!.
     */
    private var routeView: RouteSelectionView? = null
    private var routeInput: RouteInput? = null
    private var distanceRequest: DistanceRequest? = null

    /** The context the callback was made with (the screen's; see [app.sheet.AbstractSheetContent]). */
    private val context: Context?
        get() = backing as Context?

    constructor(
        context: Context,
        baseFragment: PickZoneOnMapFragment,
        begunYm: String?,
        dialogErrorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController
    ) : super(context, baseFragment, dialogErrorController, snackbarController) {
        this.mode = 1
        this.callerContext = context
        this.zoneFragment = baseFragment
        this.begunPhone = begunYm
    }

    constructor(
        context: Context,
        baseFragment: ListPurchasesFragment,
        purchase: TicketWrapper,
        dialogErrorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController,
        traceId: Bundle?,
        customApiErrorHandler: ApiErrorHandler?
    ) : super(
        context,
        baseFragment,
        dialogErrorController,
        snackbarController,
        4099,
        traceId,
        customApiErrorHandler = customApiErrorHandler
    ) {
        this.mode = 0
        this.callerContext = context
        this.listFragment = baseFragment
        this.purchase = purchase
    }

    /**
     * context must be non-null at runtime, because it is asserted with !! before the base
     * constructor runs.
     */
    constructor(
        routeView: RouteSelectionView,
        routeInput: RouteInput,
        distanceRequest: DistanceRequest,
        context: Context?,
        base: FragmentControllerBase,
        dialogErrorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController
    ) : super(context!!, base, dialogErrorController, snackbarController, 4042) {
        this.mode = 2
        this.routeView = routeView
        this.routeInput = routeInput
        this.distanceRequest = distanceRequest
    }

    override fun onAppError(e: AppException) {
        when (mode) {
            // Zone errors go to the zone fragment's dialog controller with code 3060 and skip the
            // base handling.
            1 -> zoneFragment!!.dialogController.showError(e, 3060)
            2 -> {
                // Only a ServerException with one of the four codes below is handled here. Each of
                // those branches returns early, and any other exception falls through to
                // super.onAppError.
                if (e is ServerException) {
                    val errorCode = e.errorCode
                    val routeView = routeView!!
                    val routeInput = routeInput!!
                    val request = distanceRequest!!
                    when (errorCode) {
                        "DISTANCE_NO_RETURN_TICKET_NEEDED", "DISTANCE_WITHOUT_PRODUCTS" -> {
                            // These two codes put the exception's display message into the route
                            // view's error text and make it visible, without calling the base
                            // handler.
                            val message = e.toDisplayMessage(context as Context).text.toString()
                            val errorView: View = routeView.binding.errorText as TextView
                            showText(errorView, message)
                            errorView.visibility = View.VISIBLE
                            return
                        }
                        "DISTANCE_UNKNOWN" -> {
                            // Resets both endpoints from the request, wrapping each non-null stop
                            // as a PickedLocation. A null from or to leaves that side unchanged.
                            request.from?.let { routeInput.setFromLocation(PickedLocation(it)) }
                            request.to?.let { routeInput.setToLocation(PickedLocation(it)) }
                            routeView.refresh()
                            return
                        }
                        "STOP_TO_UNKNOWN" -> {
                            // Only the to side is reset, so an already chosen from stays.
                            request.to?.let { routeInput.setToLocation(PickedLocation(it)) }
                            routeView.refresh()
                            return
                        }
                        "STOP_FROM_UNKNOWN" -> {
                            request.from?.let { routeInput.setFromLocation(PickedLocation(it)) }
                            routeView.refresh()
                            return
                        }
                    }
                }
                super.onAppError(e)
            }
            else -> super.onAppError(e)
        }
    }

    override fun onData(data: Any?) {
        when (mode) {
            0 -> {
                val purchases = data as List<*>
                // Takes the first ticket whose id equals the stored purchase's id. Every element
                // checked is cast to ValidatedTicket, so another type before a match throws
                // ClassCastException. If nothing matches, nothing happens.
                val affectedPurchase = purchases.firstOrNull { (it as ValidatedTicket).ticket.id == purchase!!.ticket.id } as ValidatedTicket?
                if (affectedPurchase != null) {
                    // One timestamp serves both the validity check and the activation dialog.
                    val currentTimeInMs = System.currentTimeMillis()
                    val fragment = listFragment!!
                    val appContext = callerContext!!
                    // An inactive ticket with isClockSkewed false never opens the ticket screen.
                    // It shows the activation dialog only when it is valid now and no dialog is
                    // already found. An active ticket, or a skewed clock, opens the ticket view
                    // with didAutoRedirect true.
                    if (!affectedPurchase.isActive && !isClockSkewed(appContext)) {
                        if (affectedPurchase.isValidAt(currentTimeInMs)) {
                            val parentFragmentManager = fragment.parentFragmentManager
                            if (findActivationDialog(parentFragmentManager) == null) {
                                logTicketEvent(appContext, fragment.fragmentTraceId, TicketDetailsSource.TICKET_LIST, affectedPurchase)
                                createActivationDialog(affectedPurchase, currentTimeInMs, appContext).showOn(fragment)
                            }
                        }
                        return
                    }
                    fragment.startActivity(ViewTicketIntents.createIntent(appContext, affectedPurchase, true))
                }
            }
            1 -> {
                val zoneItems = data as List<*>
                // An empty list throws IllegalStateException. When several items come back, only
                // the first is used.
                val firstZone = zoneItems.firstOrNull() as ZoneItem? ?: throw IllegalStateException("Zone not found in DB")
                val fragment = zoneFragment!!
                val zone = firstZone.zone
                val zoneId = zone.zoneId
                // zone_changed is false only when begunPhone equals the picked zoneId.
                logEvent(callerContext!!, fragment.fragmentTraceId, "zone_map_selected", mapOf("name" to zone.zoneName, "zone_changed" to (zoneId != begunPhone)))
                logInfo(PickZoneOnMapFragment.TAG, "User picked zone " + zoneId + " (" + zone.zoneName + ") in ZoneMap", true)
                // If the fragment has no activity, neither the result nor finish happens, so the
                // picker stays open.
                fragment.activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(PickLocationFragment.createPickedLocationBundle(derivedZone = firstZone, enteredLocation = fragment.locationController.validSelection, requestCode = fragment.requestCode))
                })
                fragment.activity?.finish()
            }
            else -> {
                val result = data as DistanceResult
                val routeView = routeView!!
                // A null routeAlternative is logged with the route view's traceId, and outside
                // PROD it is also shown in a dialog on the fragment hosting routeView. Processing
                // continues in either case.
                if (result.routeAlternative == null) {
                    logWarning("ub.s", "Fikk flere reisealternativer fra distansekall", routeView.traceId, true)
                    if (Environment.current != Environment.PROD) {
                        val message = ErrorMessage("Oops!", "Fikk flere reisealternativer fra distansekall")
                        val string = (context as Context).getString(2131951805)
                        createDialog(DialogSpec(message, string, null)).showOn(findHostFragment(routeView))
                    }
                }
                // The result is stored on routeInput, and its distanceInfo is copied into
                // purchaseDetails and passed to distanceListener when one is set, all before
                // refresh runs.
                routeInput!!.setSearchResult(result)
                val details = routeView.purchaseDetails
                details.distanceInfo = result.distanceInfo
                details.distanceListener?.onDistanceResult(result)
                val enteredRoute = routeView.enteredRoute
                routeView.refresh()
                // enteredRoute is read before refresh. The follow-up dialog on the controller's
                // fragment appears only when there is a return trip and exactly one selection, so
                // two selections show none.
                if (routeView.purchaseDetails.hasReturnTrip() && enteredRoute.selectionCount() == 1) {
                    val string = routeView.context.getString(2131951988)
                    val string1 = routeView.context.getString(2131951957)
                    val string2 = routeView.context.getString(2131951805)
                    val dialog = createDialog(DialogSpec(string, string1, string2, null))
                    val fragment = routeView.controller.fragment
                    dialog.showOn(fragment)
                }
            }
        }
    }
}
