package no.calvadex.mobile.feature.phoneNumber.smsCode

import android.content.Context
import app.account.SmsCodeVerificationRequest
import app.consent.Consent
import app.consent.DataAndConsents
import app.datastore.AppComponents
import app.registration.smscode.FragmentActionHandler
import no.calvadex.mobile.restful.TraceId
import phone.PhoneNumber

/** The SMS code as the screen holds it while it is typed or filled in. */
typealias SmsVerification = String

/**
 * What the boxes hold once a new code is asked for: nothing, since the new SMS brings a new code
 * and the digits typed for the old one no longer apply. Null when nothing is typed yet (there is
 * nothing to clear).
 */
val SmsVerification.nextHolder: SmsVerification?
    get() = if (isEmpty()) null else ""

/** What hears the end of an SMS code check: the SMS-code screen's handler of it. */
typealias SmsVerificationCallback = FragmentActionHandler

/**
 * Registers [phoneNumber] (in international form) with [smsCode] and [consents], as
 * [SmsCodeVerificationRequest] does; [callApi] runs it with the callback as its screen's handler.
 */
class SmsVerificationRequest(
    private val consents: List<Consent>,
    private val dataStoreManager: AppComponents,
    private val phoneNumber: String?,
    private val smsCode: String,
    private val traceId: TraceId,
) {
    fun callApi(callback: SmsVerificationCallback) {
        // The international form without its spaces is the number's E.164 form.
        val number = phoneNumber?.let { PhoneNumber(it.replace(" ", "")) }
        val dataAndConsents = DataAndConsents(number, consents)
        val task: suspend (Context) -> Unit = SmsCodeVerificationRequest(dataStoreManager, traceId, smsCode, dataAndConsents)
        AppComponents.launch(dataStoreManager, traceId, callback, task)
    }
}
