/*
 * Runs a ticket purchase screen around a shared NewPurchaseDetails. onViewCreated picks the
 * purchase state module, and ensureRoute turns the details' route into an EnteredRoute before the
 * module is bound to its ViewGroup. startPurchase and handleTicketResult launch the purchase and
 * follow-up work through CoroutineLauncher with a callback and a loader. onActivityResult answers
 * request codes by rebinding the route, starting the purchase, passing a returned result to
 * handleTicketResult, opening a ticket, the main screen or a third-party launcher, or finishing
 * the activity.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import ui.DimenUtils as DialogShower
import app.datastore.AppComponents
import app.context.JourneyDescriptions
import app.dialog.DialogText
import app.distance.RouteSearch as EnteredRoute
import app.distance.ZoneSearch
import launch.CoroutineLauncher
import app.location.model.StopItem
import app.model.parcel.FragmentSnackbar
import app.model.parcel.TextAndMessage
import app.model.parcel.ThirdPartyLauncherRequest
import views.ViewFinder
import app.product.ProductChecks
import app.purchase.ActionCallback
import search.SearchType as RouteMode
import app.ticket.NewPurchaseDetails
import app.ticket.RouteBuilder
import app.ticket.TicketZoneLoader
import ticketmachine.search.RouteResult as TicketResult
import app.ticket5.AssociateTicketModule
import app.ticket5.PurchaseState
import app.transit.paging.RefreshController
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.ThirdPartyLauncherActivity
import no.calvadex.mobile.activity.fragment.PurchaseResultCallback
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.activity.fragment.ViewTicketIntents

class TicketFlowController(
    val dataStoreManager: AppComponents,
    val fragment: FragmentControllerBase,
    val dialogController: PasswordErrorController,
    val offlineSnackbarController: OfflineSnackbarController,
    val fragmentSnackbar: FragmentSnackbar,
    val newPurchaseDetails: NewPurchaseDetails,
    val onReady: () -> Unit
) : FragmentController(fragment) {
    /**
     * Set in onViewCreated; until then the 4047 branch and onViewCreated's binding skip the state.
     */
    var ticketView: PurchaseState? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.i(
            "r8.F",
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            true
        )
        // Result code -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED.
        when (requestCode) {
            // 4047: on OK with a view and a state, the route is ensured and the state rebound to
            // its ViewGroup, the same step onViewCreated takes.
            4047 -> {
                if (resultCode == -1 && hostFragment.getView() != null) {
                    val view = hostFragment.getView()
                    val state = ticketView
                    if (view != null && state != null) {
                        ensureRoute(GroupLookupAction(state, view))
                    }
                }
            }
            // 4050: OK starts the purchase; other codes do nothing.
            4050 -> if (resultCode == -1) {
                startPurchase()
            }

            3054 -> {
                // The "returnPackage" bundle is required here, so its absence throws even on
                // cancel.
                val bundleExtra = data?.getBundleExtra("returnPackage") ?: throw IllegalArgumentException()
                val context = hostFragment.getContext()
                if (context == null) {
                    return
                }
                val ret = TicketResult(bundleExtra)
                // OK hands the result to handleTicketResult; cancel finishes the activity; any
                // other code opens the first returned ticket whose order id is in orderIds, if
                // any, and then finishes.
                if (resultCode != -1) {
                    if (resultCode != 0) {
                        val orderIds = ret.orderIds
                        // E.g. tickets with order ids a and b and orderIds {b} open the ticket for
                        // b; no match opens nothing.
                        val selected = ret.tickets
                            .filter { orderIds.contains(it.data.orderId) }
                            .map { it }
                        if (!selected.isEmpty()) {
                            launchIntent(
                                ViewTicketIntents.createIntent(
                                    context,
                                    selected[0]
                                )
                            )
                        }
                        hostFragment.requireActivity().finish()
                    } else {
                        hostFragment.requireActivity().finish()
                    }
                } else {
                    handleTicketResult(ret)
                }
            }
            // Same as 3054, except that a code other than OK or cancel opens MainActivity instead
            // of a ticket.
            3055 -> {
                val bundleExtra = data?.getBundleExtra("returnPackage") ?: throw IllegalArgumentException()
                val context = hostFragment.getContext()
                if (context == null) {
                    return
                }
                val result = TicketResult(bundleExtra)
                if (resultCode != -1) {
                    if (resultCode != 0) {
                        launchIntent(
                            ViewFinder.createIntent(
                                context,
                                MainActivity::class.java,
                                null
                            )
                        )
                        hostFragment.requireActivity().finish()
                    } else {
                        hostFragment.requireActivity().finish()
                    }
                } else {
                    handleTicketResult(result)
                }
            }
            // 3056 finishes the activity for any result code.
            3056 -> hostFragment.requireActivity().finish()

            // 3018 is the result of the dialog handleTicketResult shows when the associated option
            // is missing; OK launches ThirdPartyLauncherActivity for the route's two stops and
            // finishes this activity, any other code just finishes.
            3018 ->
                if (resultCode == -1) {
                    val context = hostFragment.getContext()
                    if (context == null) {
                        return
                    }

                    val route = newPurchaseDetails.route
                    // If the route isn't an EnteredRoute between two StopItems, OK does nothing
                    // and the activity stays.
                    if (route is EnteredRoute) {
                        val fromLocation = route.fromLocation
                        if (fromLocation is StopItem && route.toLocation is StopItem) {
                            val request = ThirdPartyLauncherRequest(
                                fromLocation,
                                route.toLocation as StopItem,
                                route.searchRoute,
                                null
                            )

                            // Starting and finishing go through the activity of dialogController's
                            // host fragment.
                            val activity = dialogController.hostFragment.requireActivity()
                            val launcherIntent = Intent(context, ThirdPartyLauncherActivity::class.java)
                            launcherIntent.putExtra("Q8.T", request)
                            activity.startActivity(launcherIntent)
                            activity.finish()
                        }
                    }
                } else {
                    hostFragment.requireActivity().finish()
                }
        }
    }

    override fun onViewCreated(viewGroup: View, savedInstanceState: Bundle?) {
        // A pending associated ticket selects AssociateTicketModule, otherwise RefreshController;
        // both get the same arguments, onReady included.
        ticketView =
            if (newPurchaseDetails.hasNewAssociatedTicket()) {
                AssociateTicketModule(
                    dataStoreManager,
                    fragment,
                    newPurchaseDetails,
                    dialogController,
                    offlineSnackbarController,
                    fragmentSnackbar,
                    hostFragment.getActivity(),
                    onReady
                )
            } else {
                RefreshController(
                    dataStoreManager,
                    fragment,
                    newPurchaseDetails,
                    dialogController,
                    offlineSnackbarController,
                    fragmentSnackbar,
                    hostFragment.getActivity(),
                    onReady
                )
            }

        // The view is read again from the host fragment, not the passed viewGroup, before ensuring
        // the route and binding the state.
        val view = hostFragment.getView()
        val state = ticketView
        if (view != null && state != null) {
            ensureRoute(GroupLookupAction(state, view))
        }
    }

    /**
     * Makes newPurchaseDetails.route an EnteredRoute and then runs action exactly once; the cases
     * below are tried in order and the first that applies returns.
     */
    fun ensureRoute(action: () -> Unit) {
        val route = newPurchaseDetails.route
        // Case 1: a ZoneSearch with no ends that covers all zones, whose action is available and
        // allows zone type 1, becomes a zone-mode EnteredRoute with no locations; otherwise it
        // falls to case 2.
        if (route is ZoneSearch && route.fromLocation == null &&
            route.toLocation == null && route.ticketArea.isAllZones
        ) {
            val ticketAction = route.action
            if (!ProductChecks.isUnavailable(ticketAction) &&
                ticketAction.modules.allowedZoneTypes.contains(1)
            ) {
                newPurchaseDetails.route =
                    EnteredRoute(
                        ticketAction,
                        RouteMode.ZONES
                    )
                action.invoke()
                return
            }
        }

        // Case 2: any other route that isn't an EnteredRoute is copied into one using the source
        // tab from withPurchaseDetails; a missing destination takes the origin.
        if (route != null && route !is EnteredRoute) {
            val sourceTab = route.withPurchaseDetails(newPurchaseDetails).sourceTab

            newPurchaseDetails.route =
                EnteredRoute(
                    route.action,
                    sourceTab
                ).apply {
                    fromLocation = route.fromLocation
                    toLocation = route.toLocation ?: route.fromLocation
                    numberOfZones = route.numberOfZones
                    // Via location only applies outside from/to mode
                    viaLocation =
                        if (sourceTab != RouteMode.FROM_TO) {
                            // Via keeps the old via only when from equals to; otherwise it takes
                            // the old destination. E.g. A to B gives via B, A to A via C gives via
                            // C, and A to nothing gives to A with no via.
                            if (route.viaLocation != null &&
                                route.fromLocation == route.toLocation
                            ) {
                                route.viaLocation
                            } else {
                                route.toLocation
                            }
                        } else {
                            null
                        }
                }
            action.invoke()
            return
        }

        // Case 3: with no route, a new EnteredRoute for the details' action uses zone mode when
        // the stored route setting is non-zero and from/to mode when it is 0.
        if (newPurchaseDetails.route == null) {
            newPurchaseDetails.route =
                EnteredRoute(
                    newPurchaseDetails.action,
                    if (JourneyDescriptions.readRouteSetting(hostFragment.getContext()) != 0) {
                        RouteMode.ZONES
                    } else {
                        RouteMode.FROM_TO
                    }
                )
            action.invoke()
            return
        }

        // Case 4: an existing EnteredRoute is kept as is.
        action.invoke()
    }

    /**
     * Needs a context and an EnteredRoute, normally set by ensureRoute; any other route throws. It
     * runs TicketZoneLoader through CoroutineLauncher with an ActionCallback, both on the details'
     * trace id.
     */
    fun startPurchase() {
        val context = hostFragment.getContext()
        if (context == null) {
            return
        }

        val route = newPurchaseDetails.route
        if (route !is EnteredRoute) {
            throw IllegalArgumentException(
                "Route cannot be null or of any other type then EnteredRoute".toString()
            )
        }

        CoroutineLauncher.launch(
            dataStoreManager,
            newPurchaseDetails.traceId,

            ActionCallback(context, this, fragment, dialogController, offlineSnackbarController),
            TicketZoneLoader(
                newPurchaseDetails,
                dataStoreManager,
                newPurchaseDetails.traceId,
                null
            )
        )
    }

    /**
     * Finds the option whose actionId equals the associated ticket's order id: a match launches
     * RouteBuilder for it with a PurchaseResultCallback, no match shows an unavailability dialog.
     * Without a context or an associated ticket nothing happens.
     */
    fun handleTicketResult(result: TicketResult) {
        val context = hostFragment.getContext()
        if (context == null) {
            return
        }

        val selection = newPurchaseDetails.newAssociatedTicket
        if (selection == null) {
            return
        }

        val selectedTicket = selection.ticket
        val selectedOrderId = selectedTicket.data.orderId
        val selectedOption = result.options.stream()
            .filter { option -> option.actionId == selectedOrderId }
            .findFirst()
            .orElse(null)

        if (selectedOption == null) {
            val ctx = hostFragment.getContext()
            if (ctx == null) {
                return
            }

            // traceId holds the dialog's title and a message naming the selected ticket.
            val traceId = TextAndMessage(
                ctx.getString(R.string.ticket_associated_action_unavailable_title),
                ctx.getString(
                    R.string.ticket_associated_action_unavailable_message,
                    selectedTicket.data.name
                )
            )

            val route = newPurchaseDetails.route
            // When both route ends are StopItems the dialog gets the purchaser label and a close
            // label, so its 3018 result can lead to the third-party launcher; otherwise close is
            // the only label.
            val dialogText: DialogText =
                if (route is EnteredRoute &&
                    route.fromLocation is StopItem && route.toLocation is StopItem
                ) {
                    DialogText(
                        traceId,
                        ctx.getString(
                            R.string.ticket_associated_action_unavailable_purchaser
                        ),
                        ctx.getString(R.string.ticket_option_close)
                    )
                } else {
                    DialogText(
                        traceId,
                        ctx.getString(R.string.ticket_option_close),
                        null
                    )
                }

            val dialog = DialogShower.create(dialogText)
            // The dialog targets the fragment with request 3018, the code onActivityResult
            // answers.
            dialog.attachTarget(fragment, 3018)
        } else {
            CoroutineLauncher.launch(
                dataStoreManager,
                newPurchaseDetails.traceId,

                PurchaseResultCallback(
                    context,
                    this,
                    fragment,
                    dialogController,
                    offlineSnackbarController
                ),
                RouteBuilder(
                    dataStoreManager,
                    newPurchaseDetails.traceId,
                    newPurchaseDetails,
                    selectedOption,
                    null
                )
            )
        }
    }

    companion object {
        const val REQUEST_NONE: Int = 0
    }
}
