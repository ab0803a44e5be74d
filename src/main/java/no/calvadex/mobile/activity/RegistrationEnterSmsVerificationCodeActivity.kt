/*
 * Hosts the SMS verification-code screen and sets up automatic reading of the code through the
 * Play services SMS Retriever API. onCreate logs the app hash built from the package name and
 * signing certificates. It then starts the retriever and creates the broadcast receiver and its
 * intent filter. onResume registers that receiver for SMS_RETRIEVED_ACTION and onPause unregisters
 * it, so it listens only while the screen is in the foreground. The fragment hands its OtpListener
 * to the receiver through setOTPListener.
 */
package no.calvadex.mobile.activity

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import androidx.core.content.ContextCompat
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.broadcastreceiver.SMSReceiver
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment
import otp.OtpListener
import sms.SmsHashHelper
import smscode.SmsAppContext
import views.ViewFinder

class RegistrationEnterSmsVerificationCodeActivity :
    Hilt_RegistrationEnterSmsVerificationCodeActivity<RegistrationEnterSmsVerificationCodeFragment>() {

    /**
     * Created in onCreate by initBroadCast and set back to null in onDestroy. Both the
     * registration in onResume and setOTPListener depend on it having been created.
     */
    private var smsReceiver: SMSReceiver? = null
    private var intentFilter: IntentFilter? = null

    private fun initBroadCast() {
        intentFilter =
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver =
            SMSReceiver()
    }

    //
    //   SMS Retriever API setup listener
    //
    private fun initSmsListener() {
        // The retriever delivers the matching message as an SMS_RETRIEVED_ACTION broadcast, which
        // the receiver registered in onResume picks up.
        val client: SmsRetrieverClient =
            SmsRetriever.getClient(this)
        client.startSmsRetriever()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewFinder.setupToolbar(this, R.string.registration_heading, true)

        // Log the app hash used by the SMS Retriever API
        val context: Context = SmsAppContext(this)
        val appSignatures = ArrayList<String>()
        try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            // Signing certificates are read only on API 28 and above. On older versions the array
            // is empty, so the logged list is empty.
            val apkContentsSigners: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo!!
                    .apkContentsSigners
            } else {
                arrayOf()
            }
            for (signature in apkContentsSigners) {
                // SmsHashHelper combines the package name with each signer's certificate string
                // into a hash. Null results are left out of the list.
                val hash = SmsHashHelper.hash(packageName, signature.toCharsString())
                if (hash != null) {
                    appSignatures.add(String.format("%s", hash))
                }
            }
        } catch (e: Exception) {
        }
        // Runs whether or not reading the signatures threw, so after an exception the list may be
        // partly filled or empty.
        AppLog.logDebugForced(TAG, "Debug hash: $appSignatures", true)

        //
        // initialize the SMS Listener
        //
        initSmsListener()

        // Runs during onCreate, before onResume, so the receiver and filter already exist when
        // onResume registers them.
        initBroadCast()
    }

    override fun onDestroy() {
        super.onDestroy()
        smsReceiver = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(smsReceiver)
        AppLog.logDebug(TAG, "Unregistered SMS receiver")
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = this.intentFilter
        // The filter is null only before initBroadCast has run. Copying it to a local lets the
        // smart cast work on the mutable property.
        if (intentFilter != null) {
            ContextCompat.registerReceiver(this, smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, 2)
            AppLog.logDebug(TAG, "Registered SMS receiver")
        }
    }

    /**
     * Sets the listener that the SMS receiver passes the code to
     */
    fun setOTPListener(otpListener: OtpListener) {
        // A listener set before onCreate has created the receiver, or after onDestroy has cleared
        // it, is dropped. The fragment must therefore call this while the activity is alive.
        if (smsReceiver != null) {
            (smsReceiver as SMSReceiver).otpListener = otpListener
        }
    }

    companion object {
        private val TAG = "no.calvadex.mobile.activity.RegistrationEnterSmsVerificationCodeActivity"
    }
}
