// Stand-in for the app's backend, which can't be had: the payment references (saved cards) the
// app adds through the payment provider (stubs.payment.PaymentProvider).
package stubs.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import stubs.payment.PaymentProvider

/**
 * The saved payment references of the backend stand-in. A new one (`POST v2/paymentReference`,
 * for a method of the data file that allows new references) opens a payment with the provider,
 * whose page the app is sent to (PAYMENT_ACTION: its reference and page). Once the app reports
 * the page done (`POST v2/paymentReference/done`) the provider is asked: an unpaid payment saves
 * nothing (ERROR), a paid one is saved as the instance's reference of that method
 * (NEW_PAYMENT_REF), replacing the one the app names, and is listed with the methods from then on.
 * A saved reference is renamed (`PUT v2/paymentReference/<ref>`) or removed (`DELETE`) by its
 * instance only; another's, or an unknown one, is refused (PAYMENT_UNKNOWN).
 */
class PaymentReferences(private val data: BackendData) {

    /** The payments opened for new references, with the instance and method they are for. */
    private class Pending(val instanceId: String, val method: String, val payment: PaymentProvider.Payment)

    private val pending = ConcurrentHashMap<String, Pending>()

    /** The saved references of each instance, oldest first, in the form the app reads them. */
    private val saved = ConcurrentHashMap<String, CopyOnWriteArrayList<JSONObject>>()

    /** The saved references of [instance] for [method] (a `methodOfPayment`). */
    fun of(instance: BackendData.Instance, method: String): JSONArray =
        JSONArray(saved[instance.instanceId].orEmpty().filter { it.getString("methodOfPayment") == method })

    /** A new reference of the method [body] names; answers the asyncResponseId. */
    fun add(instance: BackendData.Instance, body: JSONObject): JSONObject {
        val method = body.optString("methodOfPayment")
        val methods = data.array("paymentMethods")
        val allowed = (0 until methods.length()).map { methods.getJSONObject(it) }
            .any { it.getString("methodOfPayment") == method && it.optBoolean("allowNewPaymentRef") }
        val topics = if (!allowed) {
            mapOf("ERROR" to ErrorAnswers.body("INVALID_METHOD_OF_PAYMENT"))
        } else {
            // Saving a card costs nothing: the provider's page takes the card for a payment of 0.
            val payment = PaymentProvider.open(0.0, method, data.orders.DONE_URL)
            pending[payment.paymentRef] = Pending(instance.instanceId, method, payment)
            mapOf("PAYMENT_ACTION" to JSONObject().put("paymentRef", payment.paymentRef).put("urlPaymentSite", data.address + "payment/" + payment.paymentRef))
        }
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(topics))
    }

    /** The app's word that the page of the payment [body] names is done; answers the asyncResponseId. */
    fun done(instance: BackendData.Instance, body: JSONObject): JSONObject {
        val opened = pending[body.optString("paymentRef")]?.takeIf { it.instanceId == instance.instanceId }
        val topics = when {
            opened == null -> mapOf("ERROR" to ErrorAnswers.body("PAYMENT_UNKNOWN"))
            !opened.payment.paid -> mapOf("ERROR" to ErrorAnswers.body("PAYMENT_NOT_COMPLETED", "The card's payment was not completed, so the card was not saved."))
            else -> {
                pending.remove(opened.payment.paymentRef)
                val list = saved.getOrPut(instance.instanceId) { CopyOnWriteArrayList() }
                body.optString("replacePaymentRef").ifEmpty { null }?.let { old -> list.removeIf { it.getString("paymentRef") == old } }
                // The provider tells nothing of the card: the reference goes under its method's name.
                val reference = JSONObject().put("paymentRef", opened.payment.paymentRef).put("methodOfPayment", opened.method)
                    .put("name", "").put("created", System.currentTimeMillis())
                list.add(reference)
                mapOf("NEW_PAYMENT_REF" to reference)
            }
        }
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(topics))
    }

    /** The saved reference [paymentRef] of [instance]; null when it has none such. */
    private fun saved(instance: BackendData.Instance, paymentRef: String): JSONObject? =
        saved[instance.instanceId]?.firstOrNull { it.getString("paymentRef") == paymentRef }

    /**
     * Gives the reference [paymentRef] of [instance] the `customName` of [body], as it is; answers
     * the asyncResponseId, whose NEW_PAYMENT_REF (the topic the app polls for) is the renamed
     * reference. Null for a reference the instance has not saved.
     */
    fun rename(instance: BackendData.Instance, paymentRef: String, body: JSONObject): JSONObject? {
        val reference = saved(instance, paymentRef) ?: return null
        reference.put("customName", body.optString("customName"))
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("NEW_PAYMENT_REF" to reference)))
    }

    /**
     * Removes the reference [paymentRef] of [instance]; answers the asyncResponseId, whose
     * NEW_PAYMENT_REF (the topic the app polls for here too) is the removed reference. Null for a
     * reference the instance has not saved.
     */
    fun remove(instance: BackendData.Instance, paymentRef: String): JSONObject? {
        val reference = saved(instance, paymentRef) ?: return null
        saved[instance.instanceId]?.remove(reference)
        return JSONObject().put("asyncResponseId", data.putAsyncResponse(mapOf("NEW_PAYMENT_REF" to reference)))
    }
}
