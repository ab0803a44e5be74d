package no.calvadex.mobile.activity.fragment

import android.content.Context
import android.os.Bundle
import app.model.parcel.FeatureFlags
import no.calvadex.mobile.exception.AppException
import app.async.ApiCallback
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.ui3.TicketFlowController
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.ticket.NewPurchaseDetails
import callbacks.ListUpdateTask

/**
 * Built for one of three roles: refreshing the purchase list, opening purchase confirmation from
 * a ticket flow, or opening the ticket machine for a purchase started again from the list.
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

    private var purchaseBundle: Bundle? = null
    private var frontAtClose: FeatureFlags = FeatureFlags.DEFAULT
    private var errorDialogs: PasswordErrorController? = null

    /**
     * The list's start of a purchase again ([purchaseBundle], the purchase): the loaded purchase
     * opens the ticket machine, and an error dialog's retry comes back to the list under 4076 with
     * the purchase; [frontAtClose] says for which codes closing the dialog leads to the front
     * screen.
     */
    constructor(context: Context, fragment: ListPurchasesFragment, dialogController: PasswordErrorController, snackbarController: OfflineSnackbarController, purchaseBundle: Bundle?, frontAtClose: FeatureFlags) : super(context, fragment, dialogController, snackbarController) {
        this.listFragment = fragment
        this.launchContext = context
        this.purchaseBundle = purchaseBundle
        this.frontAtClose = frontAtClose
        this.errorDialogs = dialogController
    }

    override fun onError(e: AppException?) {
        val dialogs = errorDialogs
        if (e != null && dialogs != null) {
            dialogs.showException(e, 4076, frontAtClose, purchaseBundle)
        } else {
            super.onError(e)
        }
    }

    /**
     * Only one of purchases, flowController and errorDialogs is set, so exactly one branch runs
     * per instance.
     */
    override fun onData(data: Any?) {
        purchases?.let {
            // Safe only because the list constructor sets listFragment together with purchases.
            val fragment = listFragment!!
            fragment.requestListUpdate(UpdateListRequest(callback = ListUpdateTask(11, fragment, it)))
        }

        if (errorDialogs != null) {
            // Fails if the fragment is detached, as the flow form does.
            listFragment!!.startActivity(TicketMachineIntents.createIntent(launchContext!!, data as NewPurchaseDetails, false))
        }

        flowController?.let { safeFlowController ->
            val newDetails = data as NewPurchaseDetails
            // Fails if the fragment is detached, since activity is forced non-null.
            safeFlowController.fragment.activity!!.startActivity(ConfirmPurchaseIntents.createIntent(launchContext!!, newDetails))
        }
    }
}
