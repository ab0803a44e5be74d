/*
 * Turns one JSON object into a PaymentMethod: it reads the display and flag fields, looks up
 * methodOfPayment by name and picks the subclass from that value's ordinal. It returns null for an
 * unmatched lookup or ordinal, and logs and returns null when any read throws.
 */
package app.payment2

import app.context.ContextUtils
import kotlin.Function1 as ComposeFunction1
import app.ui2.AppLog
import org.json.JSONObject
import payment2.AlternativePaymentMethod
import payment2.DatabaseHelper
import payment2.ExtendedPaymentMethod
import payment2.ExtendedPaymentMethodB
import payment2.GooglePayMethod
import payment2.PaymentMethod

class PaymentMethodParser private constructor() : ComposeFunction1<JSONObject, PaymentMethod?> {
    override fun invoke(json: JSONObject): PaymentMethod? = try {
        val displayName = json.getString("displayName")
        val description = ContextUtils.getNullableString(json, "description")
        val autopay = json.getBoolean("autopay")
        val allowNewPaymentRef = json.getBoolean("allowNewPaymentRef")
        // When getNullableBoolean gives null, storeLocalInApp becomes false; displayName, autopay
        // and allowNewPaymentRef are required, since getString and getBoolean throw when a key is
        // absent.
        val storeLocalInApp = ContextUtils.getNullableBoolean(json, "storeLocalInApp") ?: false
        val methodOfPayment = DatabaseHelper.findByName(json.getString("methodOfPayment"))
        // A lookup whose ordinal is 2 yields ExtendedPaymentMethodB, and a null lookup result
        // falls through to else.
        when (methodOfPayment?.ordinal) {
            0 -> GooglePayMethod(methodOfPayment, displayName, description, autopay, allowNewPaymentRef, storeLocalInApp)
            1 -> AlternativePaymentMethod(methodOfPayment, displayName, description, autopay, allowNewPaymentRef, storeLocalInApp)
            2 -> ExtendedPaymentMethodB(methodOfPayment, displayName, description, autopay, allowNewPaymentRef, storeLocalInApp)
            3 -> ExtendedPaymentMethod(methodOfPayment, displayName, description, autopay, allowNewPaymentRef, storeLocalInApp)
            else -> null
        }
    } catch (_: Exception) {
        AppLog.logError("PaymentMethod", "New instance failed: $json")
        null
    }

    companion object {
        val instance = PaymentMethodParser()
    }
}
