package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.async.ApiCallback
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.ui3.TicketFlowController
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.ticket.NewPurchaseDetails
import flags.FeatureFlagRunnable as ListUpdateTask

/**
 * Built for one of two roles: refreshing the purchase list, or opening purchase confirmation from
 * a ticket flow.
 */
class PurchaseResultCallback : ApiCallback {
    private var listFragment: ListPurchasesFragment? = null
    private var purchases: List<*>? = null
    private var launchContext: Context? = null
    private var flowController: TicketFlowController? = null

    constructor(context: Context, flowController: TicketFlowController, base: FragmentControllerBase, dialogController: PasswordErrorController, snackbarController: OfflineSnackbarController) : super(context, base, dialogController, snackbarController) {
        this.launchContext = context
        this.flowController = flowController
    }

    constructor(context: Context, fragment: ListPurchasesFragment, purchases: List<*>, dialogController: PasswordErrorController, snackbarController: OfflineSnackbarController) : super(context, fragment, dialogController, snackbarController) {
        this.listFragment = fragment
        this.purchases = purchases
    }

    /**
     * Only one of purchases and flowController is set, so exactly one branch runs per instance.
     */
    override fun onData(data: Any?) {
        purchases?.let {
            // Safe only because the list constructor sets listFragment together with purchases.
            val fragment = listFragment!!
            fragment.requestListUpdate(UpdateListRequest(callback = ListUpdateTask(11, fragment, it)))
        }

        flowController?.let { safeFlowController ->
            val newDetails = data as NewPurchaseDetails
            // Fails if the fragment is detached, since activity is forced non-null.
            safeFlowController.fragment.activity!!.startActivity(ConfirmPurchaseIntents.createIntent(launchContext!!, newDetails))
        }
    }
}
