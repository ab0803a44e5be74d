package app.route

import android.os.Bundle
import app.model.parcel.Authentication
import app.model.parcel.Bundleable
import app.model.parcel.PaymentInfo
import app.payment3.PaymentMethodOption
import app.ticket.NewPurchaseDetails
import no.calvadex.mobile.restful.TraceId

/**
 * The state of a purchase being confirmed: what is bought ([purchaseDetails]), how it is paid
 * ([methodOfPayment]), the password the traveller gave ([password]) and the payment the backend
 * asked for ([paymentInput]). It survives recreation and hand-over to the purchase worker as a
 * bundle.
 */
class PurchaseDetailsState(
    val traceId: TraceId,
    val purchaseDetails: NewPurchaseDetails,
    selectedPaymentMethodOption: PaymentMethodOption? = null,
) : Bundleable {
    var methodOfPayment: PaymentMethodOption? = selectedPaymentMethodOption
    var password: Authentication? = null
    var paymentInput: PaymentInfo? = null

    // In its other role (kind 27 of app.purchase.TaskRunner) this class is a string queue that
    // the task writes under [queueName] into [preferences], each item followed by [itemSeparator].
    @JvmField var queue: java.util.ArrayDeque<String>? = null
    @JvmField var preferences: android.content.SharedPreferences? = null
    @JvmField var queueName: String? = null
    @JvmField var itemSeparator: String? = null

    /** How the purchase is paid (see [methodOfPayment]). */
    val payment: PaymentMethodOption?
        get() = methodOfPayment

    /** The state [toBundle] wrote. */
    constructor(bundle: Bundle) : this(
        bundle.getParcelable<TraceId>(KEY_TRACE_ID) ?: throw IllegalStateException(),
        NewPurchaseDetails(bundle.getBundle(KEY_DETAILS) ?: throw IllegalStateException()),
        bundle.getParcelable<PaymentMethodOption>(KEY_METHOD_OF_PAYMENT),
    ) {
        password = bundle.getParcelable(KEY_PASSWORD)
        paymentInput = bundle.getParcelable(KEY_PAYMENT_INPUT)
    }

    override fun toBundle(): Bundle = Bundle().apply {
        putParcelable(KEY_TRACE_ID, traceId)
        putBundle(KEY_DETAILS, purchaseDetails.toBundle())
        putParcelable(KEY_METHOD_OF_PAYMENT, methodOfPayment)
        putParcelable(KEY_PASSWORD, password)
        putParcelable(KEY_PAYMENT_INPUT, paymentInput)
    }

    private companion object {
        const val KEY_TRACE_ID = "traceId"
        const val KEY_DETAILS = "purchaseDetails"
        const val KEY_METHOD_OF_PAYMENT = "methodOfPayment"
        const val KEY_PASSWORD = "password"
        const val KEY_PAYMENT_INPUT = "paymentInput"
    }
}
