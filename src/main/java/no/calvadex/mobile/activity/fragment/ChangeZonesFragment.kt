/*
 * Lets the user pick new zones or a new route for an existing ticket and, once confirmed, hands a
 * zone-change query back to the launching activity. onCreate reads the ticket and purchase details
 * from the activity's intent and registers the snackbar and dialog controllers. onViewCreated
 * needs those to build the route card, which every later route check reads. A click on the next
 * button may open a confirm dialog under request code 3068; an OK result there builds a
 * TicketQueryRequest, sets it as the activity result and finishes the activity. onUserUpdate turns
 * the next button on or off by comparing the entered route with the ticket's price locations.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import callbacks.DatePickCallback
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.dialog.DialogText
import extensions.bind
import app.context.formatDateTimeShort
import extensions.getStatus
import ui.DimenUtils as DialogShower
import app.location.model.AbstractPickedLocation as GpsLocation
import app.location.model.zone
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.ticket.NewPurchaseDetails
import app.ticket.request.TicketQueryRequest
import app.routecard.RouteSelectionView as RouteSelectionViewImpl
import app.status.TicketStatus
import app.ticket2.TicketWrapper
import app.model.parcel.DateTimeUtils
import search.SearchType as Tab

class ChangeZonesFragment : FragmentControllerBase(R.layout.change_zones_fragment) {

    companion object {
        /** The next button's click ([onNextClick]), as the shared click handler calls it. */
        @JvmStatic
        fun onNextButtonClick(fragment: ChangeZonesFragment, view: View) = fragment.onNextClick()

        /**
         * Log tag for the activity-result trace in onActivityResult.
         */
        private val TAG = ChangeZonesFragment::class.java.name
    }

    private val binding by bind(this, ChangeZonesBinder.BINDER)

    /**
     * Set in onCreate from the activity's intent and read by the title, the dialog check, the
     * result request and onUserUpdate, so none of these may run before onCreate has found an
     * activity.
     */
    private lateinit var ticket: TicketWrapper
    private lateinit var newPurchaseDetails: NewPurchaseDetails

    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var dialogController: PasswordErrorController

    /**
     * Assigned in onViewCreated; isValidAllZones, onPickerResult, onActivityResult and
     * onUserUpdate read it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var routeCard: RouteSelectionViewImpl

    /**
     * True when the entered zone total equals the ticket action's maximum, so the request asks for
     * all zones; a ticket without an action gives false. The ZONES tab counts with numberOfZones
     * and the route tabs with zoneCount, e.g. zoneCount 4 against maxNumberOfZones 4 gives true.
     */
    private val isValidAllZones: Boolean
        get() = when (routeCard.enteredRoute.selectedTab) {
            Tab.ZONES -> {
                val action = ticket.action
                when (action) {
                    null -> false
                    else -> routeCard.enteredRoute.numberOfZones == action.maxNumberOfZones
                }
            }
            Tab.FROM_TO, Tab.FIND_JOURNEY -> {
                val action = ticket.action
                when (action) {
                    null -> false
                    else -> routeCard.enteredRoute.zoneCount == action.maxNumberOfZones
                }
            }
        }

    /**
     * Opens the confirm dialog only for a VALID ticket with validToMillis of 0 and createdAt above
     * 0 that is buyable or discounted; in every other case the click does nothing.
     */
    private fun checkForwardFromExpiredTicket() {
        val participantTicket: TicketWrapper = ticket
        val status: TicketStatus = participantTicket.getStatus()
        when (status) {
            TicketStatus.VALID -> {
                val validToMillis = participantTicket.validToMillis
                if (validToMillis == 0L) {
                    val status: TicketStatus = participantTicket.getStatus()
                    if (status == TicketStatus.VALID) {
                        val data = participantTicket.data
                        if (data.createdAt > 0 && (participantTicket.isBuyable || participantTicket.isDiscounted)) {
                            // Same date as the title: durationMillis read as an epoch instant,
                            // moved on one day and shown without time.
                            val dateTime = DateTimeUtils.fromEpochMillis(participantTicket.durationMillis).plusDays(1)
                            // Without a context no dialog is shown; the answer comes back to
                            // onActivityResult under request code 3068.
                            context?.let { context ->
                                DialogShower.createDialog(
                                    DialogText(
                                        getString(R.string.v_8_308),
                                        getString(R.string.v_8_307, dateTime.formatDateTimeShort(context, withTime = false)),
                                        getString(R.string.positive_button),
                                        getString(R.string.negative_button)
                                    )
                                ).showForResult(this, 3068)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun onNextClick() {
        checkForwardFromExpiredTicket()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val routeSelectionView = RouteSelectionViewImpl(
            dataStoreManager,
            dialogController,
            offlineSnackbarController,
            fragmentSnackbar,
            newPurchaseDetails,
            DatePickCallback(this, 11)
        )

        // Index 0 puts the route card ahead of the views already in the container.
        binding.container.addView(routeSelectionView, 0)
        routeSelectionView.setVisibility(View.VISIBLE)

        routeCard = routeSelectionView

        context?.also {
            binding.title.setText(getString(R.string.v_8_307, DateTimeUtils.fromEpochMillis(ticket.durationMillis).plusDays(1).formatDateTimeShort(it, withTime = false)))
        }

        binding.actionButton.apply {
            // The button starts disabled; only onUserUpdate can turn it on.
            isEnabled = false
            setOnClickListener { onNextClick() }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.debug(
            TAG,
            "Got activityResult requestCode ${requestCode}/ resultCode: $resultCode",
            fragmentTraceId,
            true
        )
        // Only an OK answer to the confirm dialog builds the result.
        if (requestCode == 3068 && resultCode == Activity.RESULT_OK) {
            val validForMillis = ticket.durationMillis
            // A validForMillis of 0 or less, or a route with no from zone, returns here without
            // setting a result, leaving the activity open.
            if (validForMillis < 1) return
            val fromZoneId = routeCard.enteredRoute.fromLocation?.zone?.zone?.zoneId ?: return
            // The to and destination zones may stay null in the request; only the from zone is
            // required.
            val toZoneId: String? = routeCard.enteredRoute.searchRoute?.zone?.zoneId
            val destination: GpsLocation? = TicketDetailsResolver.resolveDisplay(routeCard.enteredRoute)
            val allZones = isValidAllZones
            val numberOfZones = routeCard.enteredRoute.zoneCount

            // The result is set before the finish below, so the launching activity receives it
            // with the same result code.
            activity?.let { activity ->
                activity.setResult(
                    resultCode,
                    Intent().putExtra("Za.c", (TicketQueryRequest(
                        trace = fragmentTraceId,
                        timestampMillis = ticket.data.validFrom,
                        fromZoneId = fromZoneId,
                        ticketId = ticket.data.ticketId,
                        numberOfZones = numberOfZones,
                        validForMillis = validForMillis,
                        toZoneId = toZoneId,
                        destinationZoneId = destination?.zone?.zone?.zoneId,
                        allZones = allZones
                    ).toBundle()))
                )
            }
            activity?.finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A place picked for the route card, whose picker the activity started: the from stop or zone
     * (request codes 20, 22), else the to stop or second zone (21, 24), as the card awaits it.
     */
    fun onPickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are cancelled, carry no data or answer a picker other than the one the card
        // awaits are dropped; a code that passes but matches neither branch does nothing.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != routeCard.pendingRequestCode) return
        when (requestCode) {
            20, 22 -> routeCard.applyFromResult(data)
            21, 24 -> routeCard.applyToResult(requestCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))

        activity?.let { activity ->
            ticket = activity.intent.getBundleExtra("g9.C")?.let { TicketWrapper(it) } ?: throw IllegalStateException()
            newPurchaseDetails = activity.intent.getBundleExtra("P8.h")?.let { NewPurchaseDetails(it) }
                ?: throw IllegalStateException()
        }
        super.onCreate(savedInstanceState)
    }

    // Enables the next button only when the selected route differs from the current ticket
    fun onUserUpdate() {
        binding.actionButton.isEnabled = routeCard.enteredRoute.let { enteredRoute ->
            val fromLocation = enteredRoute.fromLocation
            val resolveDisplay = TicketDetailsResolver.resolveDisplay(enteredRoute)
            val priceInfo = ticket.priceInfo
            val firstLocation = priceInfo.firstLocation
            val data = ticket.data
            // The route counts as unchanged when both ends are picked, the zone count equals the
            // ticket's passengerCount, the first price location matches the resolved destination
            // zone and the last price location matches the from zone.
            if (fromLocation != null && resolveDisplay != null && data.passengerCount == enteredRoute.zoneCount &&
                firstLocation?.displayName == resolveDisplay.zone?.zone?.zoneId &&
                priceInfo.lastLocation?.displayName == fromLocation.zone?.zone?.zoneId
            ) {
                // Same zones as the current ticket
                false
            } else {
                val fromZoneId = fromLocation?.zone?.zone?.zoneId
                val destinationZoneId = resolveDisplay?.zone?.zone?.zoneId
                // Missing names and the search zone become empty strings while the from and
                // destination ids stay null, so a missing id never equals a name, even an empty
                // one.
                val toZoneId = enteredRoute.searchRoute?.zone?.zoneId ?: ""
                val fromZoneName = firstLocation?.displayName ?: ""
                val toZoneName = priceInfo.lastLocation?.displayName ?: ""
                val placeZoneName = priceInfo.middleLocation?.displayName ?: ""
                when (enteredRoute.selectedTab) {
                    Tab.FROM_TO, Tab.FIND_JOURNEY -> {
                        // On a route tab, a picked from zone unlike the ticket's first location
                        // enables; otherwise a matching from zone with a resolved destination
                        // unlike the last location enables.
                        if (fromLocation != null && fromZoneName != fromZoneId) {
                            true
                        } else if (fromZoneName == fromZoneId && resolveDisplay != null && toZoneName != destinationZoneId) {
                            true
                        } else if (fromZoneName != fromZoneId) {
                            // Reached only with no from location picked, whose null id differs
                            // from any name.
                            false
                        } else {
                            // Both ends match the ticket here: enabled only when the middle
                            // location and search zone are both set and differ, e.g. middle C with
                            // search zone D enables, while search zone C does not.
                            if (toZoneName != destinationZoneId || placeZoneName.isEmpty() || toZoneId.isEmpty() || placeZoneName == toZoneId) {
                                false
                            } else {
                                true
                            }
                        }
                    }
                    Tab.ZONES -> {
                        // && binds before ||, so this proceeds when neither count is 2, or when
                        // both ends are picked; otherwise the button stays off.
                        if (enteredRoute.numberOfZones != 2 && enteredRoute.zoneCount != 2 || fromLocation != null && resolveDisplay != null) {
                            val numberOfZones = enteredRoute.numberOfZones
                            val passengerCount = data.passengerCount
                            if (passengerCount == numberOfZones && fromZoneName != fromZoneId && fromLocation != null) {
                                true
                            } else if (passengerCount != numberOfZones && ticket.action?.maxNumberOfZones == numberOfZones) {
                                true
                            } else if (fromZoneName == fromZoneId && resolveDisplay != null && toZoneName != destinationZoneId) {
                                true
                            } else if (fromZoneName != fromZoneId && passengerCount == numberOfZones &&
                                toZoneName != destinationZoneId && fromZoneName != destinationZoneId &&
                                toZoneName != fromZoneId && fromLocation != null && resolveDisplay != null
                            ) {
                                true
                            } else if (fromLocation != null && fromZoneName != fromZoneId && numberOfZones != passengerCount && resolveDisplay != null) {
                                true
                            } else {
                                // Fallback: a zone count that differs from passengerCount,
                                // together with a picked from location, enables.
                                passengerCount != enteredRoute.numberOfZones && fromLocation != null
                            }
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
        }
    }
}
