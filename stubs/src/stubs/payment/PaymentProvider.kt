// Stand-in for the payment provider (its card page and payment app), which is billing and is not
// rebuilt: it keeps the payments the backend stand-in opens, and none of them is ever paid here.
package stubs.payment

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment provider as the backend stand-in sees it: a payment opened for an order has a
 * reference and a page where the traveller would pay ([PAGE]; nothing answers there), and it
 * stays UNPAID. Only a test's own call to [pay] sets one paid: no request, property, setting or
 * data file reaches it.
 */
object PaymentProvider {
    /** Where the provider's payment pages would be; the reference follows. */
    const val PAGE = "https://pay.transit.example/"

    /** One payment of [amount] (kroner) with the method the order named. */
    class Payment(val paymentRef: String, val amount: Double, val method: String) {
        @Volatile
        var paid = false
            internal set

        val url: String get() = PAGE + paymentRef
    }

    private val payments = CopyOnWriteArrayList<Payment>()

    /** Opens a payment of [amount] with [method]; it is unpaid. */
    fun open(amount: Double, method: String): Payment =
        Payment("PAY-" + UUID.randomUUID(), amount, method).also { payments.add(it) }

    /** The payment under [paymentRef], if the provider opened one. */
    fun payment(paymentRef: String): Payment? = payments.firstOrNull { it.paymentRef == paymentRef }

    /** The payments opened so far, oldest first. */
    fun payments(): List<Payment> = payments.toList()

    /** Sets the payment [paymentRef] paid: for a test's own call only. */
    fun pay(paymentRef: String) {
        (payment(paymentRef) ?: throw IllegalArgumentException("No payment $paymentRef")).paid = true
    }
}
