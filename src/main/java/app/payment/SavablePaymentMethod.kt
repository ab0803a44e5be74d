package app.payment

/**
 * A way to pay that the traveller may keep for later purchases; [savePaymentInfo] asks the
 * backend, with the order, to keep it.
 */
interface SavablePaymentMethod {
    val savePaymentInfo: Boolean
}
