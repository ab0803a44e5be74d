/*
 * Handles the result of a payment service request as an AsyncDataCallback. In mode 0 the result is
 * a payment option, and a selectable method is saved through the owner. In any other mode the
 * result is payment information, and its method type decides whether the payment input screen
 * opens or the case is only logged.
 */
package app.ui3

import android.content.Context
import app.model.parcel.PaymentInfo
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.ServiceRequest
import network.request.AsyncDataCallback
import app.ui2.AppLog
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.activity.fragment.PaymentInputIntentFactory

class PaymentResultTask(
    context: Context,
    private val request: ServiceRequest,
    requestCode: String,
    private val owner: PaymentResultHandler,
    fragment: FragmentSnackbarProvider,
    handler: PasswordErrorController,
    inputCallback: OfflineSnackbarController, private val mode: Int
) : AsyncDataCallback(
    context,
    fragment,
    handler,
    inputCallback,
    4004,
    request,
    requestCode
) {
    /**
     * The form [PaymentResultHandler] builds: [title] is the text shown while the request runs,
     * and a selectable method's callback (mode 0) saves the chosen option, any other opens the
     * payment site.
     */
    constructor(
        context: Context,
        requestPackage: ServiceRequest,
        title: String,
        controller: PaymentResultHandler,
        targetFragmentController: FragmentSnackbarProvider,
        callbacks: PasswordErrorController,
        helper: OfflineSnackbarController,
        isSelectableMethodCallback: Boolean = true,
    ) : this(context, requestPackage, title, controller, targetFragmentController, callbacks, helper, if (isSelectableMethodCallback) 0 else 1)

    /**
     * Each cast throws if the result is null or of another type.
     */
    override fun onData(result: Any?) {
        when (mode) {
            0 -> {
                val option = result as PaymentOption
                val method = option.method
                if (method.isSelectable()) {
                    // The saved info is built fresh from the task's own request and trace id, not
                    // from the result.
                    owner.savePaymentMethod(
                        request.traceId,
                        option,
                        PaymentInfo(request, null, null, null, false, null, request.traceId)
                    )
                    return
                }
                // A method that is not selectable ends in an exception, not in a log entry as in
                // the other mode.
                throw IllegalStateException("Unknown payment method " + method.type.name)
            }
            else -> {
                val paymentInfo = result as PaymentInfo
                val activity = owner.fragment.activity
                // With no activity the result is dropped without a trace.
                if (activity != null) {
                    val request = paymentInfo.request
                    // The branch is chosen by enum ordinal, so reordering the method type enum
                    // changes which types open the payment site.
                    when (request.method.type.ordinal) {
                        2, 3 -> {
                            // Ordinals 2 and 3 need a payment site URL; without one this throws.
                            val url = paymentInfo.urlPaymentSite
                                ?: throw IllegalArgumentException("URL is required for VISA and MC")
                            // The trace id comes from this.request, the task's own request, while
                            // request here is the one in the result.
                            owner.startPaymentInput(
                                PaymentInputIntentFactory.newPaymentInputIntent(
                                    activity,
                                    this.request.traceId,
                                    url,
                                    true,
                                    paymentInfo
                                ), 3
                            )
                        }
                        else -> {
                            // Every other type is only logged.
                            AppLog.logError(
                                "r8.y",
                                "Unknown payment method " + request.method.type.name
                            )
                        }
                    }
                }
            }
        }
    }
}
