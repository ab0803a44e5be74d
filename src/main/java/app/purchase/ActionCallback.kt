package app.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity as HostActivity
import app.authentication.PhoneRegistrationSource
import app.model.parcel.Authentication
import app.notification2.PaymentFragment
import app.registration.smscode.RegistrationVerificationIntentFactory
import app.ticket.NewPurchaseDetails
import app.ticket.ParcelablePurchaseRequest
import app.ui2.AppLog
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.TicketFlowController
import network.request.AsyncDataCallback
import no.calvadex.mobile.activity.RegistrationEnterPhoneNumberActivity
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseIntents
import no.calvadex.mobile.activity.fragment.TicketMachineIntents
import no.calvadex.mobile.activity.fragment.ListInvalidPurchasesFragment
import no.calvadex.mobile.activity.fragment.RestoreFromPhoneNumberFragment
import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherFragment
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.feature.advancedSettings.AdvancedSettingsFragment
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment

/**
 * The callback of one screen's data task (see launch.CoroutineLauncher), serving several screens:
 * the constructor picks the [kind], and the kind decides what the loaded data is and where it
 * goes. Loading, offline retries and errors are [AsyncDataCallback]'s; a retry comes back to the
 * screen under the request code its onActivityResult repeats the task on, where it has one.
 */
class ActionCallback : AsyncDataCallback {
    /** Which screen built this callback; one of the constants below. */
    val kind: Int

    /** The screen (or controller) the data goes to; its type follows [kind]. */
    val target: Any

    /** The context the task was started with. */
    private val launchContext: Context

    /** Kind-specific values: the sheet's activity, the toast text, the password, the purchases. */
    private val extraValue: Any?

    /** The purchase flow: the ticket options for the route go back to the flow controller. */
    constructor(
        context: Context,
        flowController: TicketFlowController,
        fragment: FragmentControllerBase,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(context, fragment, dialogController, offlineSnackbarController, REQUEST_START_PURCHASE) {
        kind = KIND_TICKET_FLOW
        target = flowController
        launchContext = context
        extraValue = null
    }

    /**
     * The payment settings after the password was given again: the payment methods that can take
     * a new agreement.
     */
    internal constructor(
        context: Context,
        fragment: PaymentFragment,
        method: Authentication,
        screen: BaseScreenFragment,
        errorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController,
    ) : super(context, screen, errorController, snackbarController) {
        kind = KIND_PAYMENT_AUTHENTICATED
        target = fragment
        launchContext = context
        extraValue = method
    }

    /** The payment settings' refresh: the payment methods and the saved payment options. */
    internal constructor(
        context: Context,
        fragment: PaymentFragment,
        screen: BaseScreenFragment,
        errorController: PasswordErrorController,
        snackbarController: OfflineSnackbarController,
    ) : super(context, screen, errorController, snackbarController, REQUEST_REFRESH_PAYMENTS) {
        kind = KIND_PAYMENT_REFRESH
        target = fragment
        launchContext = context
        extraValue = null
    }

    /** A purchase sheet: the journey state of the [request] opens the ticket machine. */
    constructor(
        act: HostActivity,
        fragment: PurchaseBottomSheet,
        request: ParcelablePurchaseRequest,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(act, fragment, dialogController, offlineSnackbarController, 0, request) {
        kind = KIND_PURCHASE_SHEET
        target = fragment
        launchContext = act
        extraValue = act
    }

    /** Restoring from a phone number: once the code is sent, the code is asked for. */
    constructor(
        context: Context,
        fragment: RestoreFromPhoneNumberFragment,
        passwordErrorController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(context, fragment, passwordErrorController, offlineSnackbarController) {
        kind = KIND_RESTORE_PHONE
        target = fragment
        launchContext = context
        extraValue = null
    }

    /** A purchase started by another app: the journey state opens the ticket machine. */
    constructor(
        context: Context,
        fragment: ThirdPartyLauncherFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(context, fragment, dialogController, offlineSnackbarController, REQUEST_THIRD_PARTY_PURCHASE) {
        kind = KIND_THIRD_PARTY
        target = fragment
        launchContext = context
        extraValue = null
    }

    /**
     * Receipts of invalid purchases sent by email: the toast says how many were sent; [email] is
     * kept for a retry.
     */
    constructor(
        context: Context,
        fragment: ListInvalidPurchasesFragment,
        purchaseCountText: String,
        purchases: List<*>,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        email: Bundle,
    ) : super(context, fragment, dialogController, offlineSnackbarController, 0, email) {
        kind = KIND_INVALID_PURCHASES
        target = fragment
        launchContext = context
        extraValue = purchaseCountText
    }

    /** Buying a pickup code again: the journey state opens the purchase confirmation. */
    constructor(
        context: Context,
        fragment: ViewPickupCodeFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
    ) : super(context, fragment, dialogController, offlineSnackbarController, REQUEST_REPEAT_PURCHASE) {
        kind = KIND_PICKUP_CODE
        target = fragment
        launchContext = context
        extraValue = null
    }

    /**
     * Adding a phone number: the default country opens the number entry. [variant] tells apart
     * the constructors that share one form (as in [AdvancedSettingsFragment]'s).
     */
    constructor(
        context: Context,
        fragment: PhoneRegistrationFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        @Suppress("UNUSED_PARAMETER") variant: Int,
    ) : super(context, fragment, dialogController, offlineSnackbarController) {
        kind = KIND_PHONE_REGISTRATION
        target = fragment
        launchContext = context
        extraValue = null
    }

    /** The advanced settings' cache clearing: the product types are synced again. */
    constructor(
        context: Context,
        fragment: AdvancedSettingsFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        @Suppress("UNUSED_PARAMETER") variant: Int,
    ) : super(context, fragment, dialogController, offlineSnackbarController) {
        kind = KIND_ADVANCED_SETTINGS
        target = fragment
        launchContext = context
        extraValue = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onData(data: Any?) {
        when (kind) {
            KIND_TICKET_FLOW -> (target as TicketFlowController).handleTicketResult(cast(data))

            KIND_PAYMENT_AUTHENTICATED -> {
                // Only when some method can take a new agreement is the save flow opened.
                if ((data as List<*>).isNotEmpty()) {
                    (target as PaymentFragment).openSaveAgreement()
                }
            }

            KIND_PAYMENT_REFRESH -> (data as app.payment2.PaymentMethodsInfo).let { (target as PaymentFragment).showPaymentOptions(it.primary, it.secondary) }

            KIND_PURCHASE_SHEET -> {
                val activity = extraValue as HostActivity
                // A picked action names no travellers or zones yet: the ticket machine asks for
                // them before the confirmation, as a purchase started from the list does.
                activity.startActivity(TicketMachineIntents.createIntent(activity, data as NewPurchaseDetails, false))
                (target as PurchaseBottomSheet).dismiss()
            }

            KIND_RESTORE_PHONE -> {
                val fragment = target as RestoreFromPhoneNumberFragment
                fragment.startActivity(
                    RegistrationVerificationIntentFactory.createIntent(
                        launchContext,
                        fragment.phoneNumberViewModel.dataAndConsents,
                        PhoneRegistrationSource.RESTORE_TYPE,
                    ),
                )
            }

            // The launcher's journey state names the product, the stops and the start, not the
            // travellers: the ticket machine asks for them, as for a purchase sheet's action.
            KIND_THIRD_PARTY ->
                (target as FragmentControllerBase).startActivity(
                    TicketMachineIntents.createIntent(launchContext, data as NewPurchaseDetails, false),
                )

            KIND_PICKUP_CODE ->
                (target as FragmentControllerBase).startActivity(
                    ConfirmPurchaseIntents.createIntent(launchContext, data as NewPurchaseDetails),
                )

            KIND_INVALID_PURCHASES -> {
                Toast.makeText(launchContext, extraValue as String, Toast.LENGTH_SHORT).show()
                (target as ListInvalidPurchasesFragment).disableCAB()
            }

            KIND_PHONE_REGISTRATION -> {
                val fragment = target as PhoneRegistrationFragment
                // The number entry gives the numbers and consents back under 4080, which the
                // screen writes.
                val intent =
                    Intent(launchContext, RegistrationEnterPhoneNumberActivity::class.java)
                        .putExtra("T8.b", data as Parcelable)
                        .putExtra("DataAndConsents", fragment.phoneNumberViewModel.dataAndConsents)
                        .putExtra(PhoneRegistrationSource.INTENT_PARAMETER_KEY, fragment.registrationSource.name)
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, REQUEST_ENTER_PHONE_NUMBER)
            }

            else -> AppLog.logInfo(AdvancedSettingsFragment.TAG, "Product types synced again", true)
        }
    }

    /** [data] as the type the receiving method takes (the flow controller's ticket options). */
    @Suppress("UNCHECKED_CAST")
    private fun <R> cast(data: Any?): R = data as R

    companion object {
        const val KIND_TICKET_FLOW = 0
        const val KIND_PAYMENT_AUTHENTICATED = 1
        const val KIND_PAYMENT_REFRESH = 2
        const val KIND_PURCHASE_SHEET = 3
        const val KIND_RESTORE_PHONE = 4
        const val KIND_THIRD_PARTY = 5
        const val KIND_INVALID_PURCHASES = 6
        const val KIND_PICKUP_CODE = 7
        const val KIND_PHONE_REGISTRATION = 8
        const val KIND_ADVANCED_SETTINGS = 9

        /** TicketFlowController starts the purchase again on this result. */
        private const val REQUEST_START_PURCHASE = 4050

        /** PaymentFragment refreshes the payment state on this result. */
        private const val REQUEST_REFRESH_PAYMENTS = 4015

        /** ThirdPartyLauncherFragment starts the ticket machine again on this result. */
        private const val REQUEST_THIRD_PARTY_PURCHASE = 4075

        /** ViewPickupCodeFragment repeats the purchase on this result. */
        private const val REQUEST_REPEAT_PURCHASE = 4048

        /** PhoneRegistrationFragment writes the returned numbers and consents on this result. */
        private const val REQUEST_ENTER_PHONE_NUMBER = 4080
    }
}
