/*
 * Runs a ticket purchase step around a purchase request that lives in the hosting activity's
 * intent and in saved state under one key. onCreate restores the request, then builds the
 * password-error, offline-snackbar and TicketFlowController controllers, all before
 * super.onCreate. Each flow update writes the request back and enables or disables the next
 * button. Once the request can proceed and the ticket view is inactive, the next step starts by
 * itself. Moving on either stores route details in shared preferences and starts a purchase, or
 * opens purchase confirmation.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding.ButtonTextBinding
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.TicketFlowController
import formatting.PeriodParser
import app.context.AppHelpers
import app.context.ContextUtils
import app.context.FragmentStateChecker
import app.ui2.AppLog
import app.model.parcel.FragmentSnackbar
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import org.json.JSONObject
import app.routecard.RouteSelectionView
import search.SearchType as RouteTab
import app.distance.RouteSearch
import app.distance.SearchRequest
import strings.StringChecks
import app.ticket.NewPurchaseDetails

class TicketMachineFragment : FragmentControllerBase(R.layout.ticket_machine_fragment) {

    private val binding: ButtonTextBinding by FragmentStateChecker.viewBindingDelegate(
        this,
        TicketMachineFragmentBinder
    )
    /**
     * Null when the flow controller has no ticket view; reading it before onCreate fails because
     * moduleController is lateinit.
     */
    val routeCard: RouteSelectionView?
        get() = moduleController.ticketView?.routeCard()
    private lateinit var moduleController: TicketFlowController

    private var _newTicketReq: NewPurchaseDetails? = null
    /**
     * Reads the cached request first, then the bundle in the activity intent, caching that bundle
     * on success; with neither, or with no activity, it throws IllegalStateException. Setting it
     * updates the cache and rewrites the intent extra, so later reads from the intent see the
     * newest request.
     */
    private var newTicketReq: NewPurchaseDetails
        get() {
            return _newTicketReq ?: let {
                val payload = activity?.intent?.getBundleExtra(
                    "P8.h"
                )
                if (payload != null) {
                    val req = NewPurchaseDetails(payload)
                    _newTicketReq = req
                    req
                } else {
                    throw IllegalStateException()
                }
            }
        }
        set(value) {
            _newTicketReq = value
            activity?.intent?.putExtra("P8.h", value.toBundle())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state overrides the intent, and assigning through the setter also rewrites the
        // intent extra before the flow controller receives the request.
        savedInstanceState?.getBundle(
            "P8.h"
        )
            ?.also { newTicketReq = NewPurchaseDetails(it) }
        val dialogController =
            addController(PasswordErrorController(this, getDataStoreManager(), getFragmentTraceId()))

        val snackbar = addController(OfflineSnackbarController(this))

        val info = FragmentSnackbar()

        moduleController = addController(
            TicketFlowController(
                getDataStoreManager(),
                this,
                dialogController,
                snackbar,
                info,
                newTicketReq,
                { onModuleUpdated() },
            )
        )
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads back.
        outState.putBundle(
            "P8.h",
            newTicketReq.toBundle()
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(::onNextClicked)

        val description = newTicketReq.action.getDescription()
        // With no text, the description view keeps the visibility set by the layout.
        if (StringChecks.hasText(description)) {
            val text = binding.text
            PeriodParser.setText(text, description)
            text.visibility = View.VISIBLE
        }
    }

    internal fun onModuleUpdated() {
        val req = newTicketReq
        // writes the request back into the activity intent
        newTicketReq = req

        // The next button is enabled only once the request can proceed.
        binding.button.isEnabled = req.canProceed

        // If the request can proceed while the ticket view is inactive or absent, the next step
        // starts and this activity closes with no transition animation.
        if (req.canProceed) {
            val isModuleActive = moduleController.ticketView?.isActive() ?: false
            if (!isModuleActive) {
                startNextActivity()
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }
        }
    }

    private fun startActivityConfirmPurchase() {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                startActivity(
                    newTicketReq.let { info ->
                        ConfirmPurchaseIntents.createIntent(
                            activity,
                            info
                        )
                    })
            }
        }
    }

    private fun onNextClicked(v: View) {
        startNextActivity()
    }

    private fun startNextActivity() {
        // Returns without effect while the fragment is detached.
        val context = context ?: return
        // With a new associated ticket, route details are stored before the purchase starts; any
        // exception while storing is only logged, so the purchase still starts.
        if (newTicketReq.hasNewAssociatedTicket()) {
            // a route search that cannot be read back skips writing the details
            run {
                try {
                    val details = JSONObject()

                    val route = newTicketReq.route
                    if (route is RouteSearch) {
                        val routeSearchBundle = Bundle()
                        routeSearchBundle.putParcelable(
                            "q9.b",
                            route
                        )

                        val routeSearch = SearchRequest.read(routeSearchBundle) as RouteSearch?
                            ?: return@run

                        routeSearch.selectedTab = RouteTab.FROM_TO
                        val jsonPayload = ContextUtils.toJson(routeSearch)

                        // When the route is not a route search or serialises to an empty object,
                        // details stays empty and "{}" is still stored.
                        if (jsonPayload.length() > 0) {
                            details.put(
                                "route",
                                jsonPayload
                            )
                        }
                    }

                    val sharedPreferences =
                        context.getSharedPreferences("AssociatePurchasePref", Context.MODE_PRIVATE)
                    AppHelpers.putString(
                        sharedPreferences,
                        "details",
                        details.toString()
                    )
                    AppLog.info("ib.k", "Associated details written to pref", true)
                } catch (e: Exception) {
                    AppLog.error("ib.k", "Writing associated state to pref failed", e)
                }
            }
        }

        // Without a new associated ticket, an active ticket view opens confirmation and leaves
        // this activity running. Otherwise the activity finishes, and it opens confirmation first
        // unless the intent's "ep" flag is true.
        if (!newTicketReq.hasNewAssociatedTicket()) {
            val isModuleActive = moduleController.ticketView?.isActive() ?: false
            if (isModuleActive) {
                startActivityConfirmPurchase()
            } else {
                activity?.let { activity ->
                    if (activity.intent.getBooleanExtra(
                            "ep",
                            false
                        )
                    ) {
                        // editing a purchase skips the confirmation step
                    } else {
                        startActivityConfirmPurchase()
                    }
                    activity.finish()
                }
            }
        } else {
            // The purchase starts only after the details above have been written or the write has
            // failed.
            moduleController.startPurchase()
        }
    }

    companion object {
        private const val EDIT_PURCHASE = "ep"

        /** The next button's click handler, as its listener calls it. */
        @JvmStatic
        fun onNextClicked(fragment: TicketMachineFragment, clicked: View) = fragment.onNextClicked(clicked)
    }
}
