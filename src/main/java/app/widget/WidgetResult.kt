package app.widget

import android.os.Bundle
import android.os.Message
import app.model.parcel.PaymentInfo
import app.ticket2.TravelUtils
import purchaseresponse.PurchaseResponse as PurchaseResult

/**
 * What one purchase-flow message leads to: either the purchase is done ([WidgetPurchaseResult])
 * or the payment needs the customer's next step ([WidgetPaymentInfo]).
 */
sealed class WidgetResult

/** The purchase is done; the result carries the bought item and any receipt failure. */
class WidgetPurchaseResult(val purchaseResult: PurchaseResult) : WidgetResult()

/** The chosen payment method needs further input, as the payment info tells. */
class WidgetPaymentInfo(val paymentInfo: PaymentInfo) : WidgetResult()

/**
 * The worker's message for this result, as the purchase screen reads it: the bought item as what
 * 0 (the trace id under "t", the item's bundle under its type's name, a receipt failure under
 * "re"), the payment input asked for as what 1 (under "Q8.y").
 */
fun WidgetResult.toMessage(): Message = Message.obtain().also { message ->
    when (this) {
        is WidgetPurchaseResult -> {
            message.what = 0
            message.data = Bundle().apply {
                putString("t", purchaseResult.traceId.value)
                putBundle(TravelUtils.BASE_TYPE_NAME, purchaseResult.item.toBundle())
                putSerializable("re", purchaseResult.receiptException)
            }
        }
        is WidgetPaymentInfo -> {
            message.what = 1
            message.data = Bundle().apply { putParcelable("Q8.y", paymentInfo) }
        }
    }
}
