package app.widget

import app.model.parcel.PaymentInfo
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
