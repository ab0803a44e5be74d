/*
 * Handles SMS Retriever broadcasts. On success it takes the first run of digits in the message
 * text and hands it to the listener, and on timeout it logs an error. The listener is set from
 * outside and may be null, and then a found code is dropped.
 */
package no.calvadex.mobile.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern
import app.ui2.AppLog
import otp.OtpListener

class SMSReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // A missing extra or one that is not a Status gives a null code, which falls to the
            // empty else branch.
            val statusCode = (extras?.get(SmsRetriever.EXTRA_STATUS) as? Status)?.statusCode
            when (statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String
                    if (message != null) {
                        val m = Pattern.compile("\\d+").matcher(message)
                        if (m.find()) {
                            // For "Code 1234 expires in 5" the first match, "1234", is passed on.
                            val otp = m.group()
                            otpListener?.onOTPReceived(otp)
                        }
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    AppLog.logError(javaClass.name, "SmsRetriever timeout")
                }
                else -> {
                }
            }

        }
    }

    var otpListener: OtpListener? = null

}
