// Stand-in for the payment provider (its card page and payment app), which is billing and is not
// rebuilt: it keeps the payments the backend stand-in opens, and none of them is ever paid here.
package stubs.payment

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment provider as the backend stand-in sees it: a payment opened for an order has a
 * reference and a page where the traveller would pay (served by the backend stand-in's server,
 * `payment/<ref>`: it asks for nothing and sends the traveller on at once to the address the
 * order gave, [page]), and it stays UNPAID. Only a test's own call to [pay] sets one paid: no
 * request, property, setting or data file reaches it.
 */
object PaymentProvider {
    /** One payment of [amount] (kroner) with the method the order named; [returnUrl]: where its page ends. */
    class Payment(val paymentRef: String, val amount: Double, val method: String, val returnUrl: String) {
        @Volatile
        var paid = false
            internal set
    }

    private val payments = CopyOnWriteArrayList<Payment>()

    /** Opens a payment of [amount] with [method], whose page ends at [returnUrl]; it is unpaid. */
    fun open(amount: Double, method: String, returnUrl: String): Payment =
        Payment("PAY-" + UUID.randomUUID(), amount, method, returnUrl).also { payments.add(it) }

    /** The payment under [paymentRef], if the provider opened one. */
    fun payment(paymentRef: String): Payment? = payments.firstOrNull { it.paymentRef == paymentRef }

    /** The payments opened so far, oldest first. */
    fun payments(): List<Payment> = payments.toList()

    /** Where the page of the payment [paymentRef] sends the traveller: the order's return address. */
    fun page(paymentRef: String): String? = payment(paymentRef)?.let { it.returnUrl + "?paymentRef=" + it.paymentRef }

    /** Sets the payment [paymentRef] paid: for a test's own call only. */
    fun pay(paymentRef: String) {
        (payment(paymentRef) ?: throw IllegalArgumentException("No payment $paymentRef")).paid = true
    }
}
