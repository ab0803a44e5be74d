/*
 * Shows the SMS-code verification screen in a Compose view and holds the LiveData, controllers and
 * callbacks that the screen and the sms-code jobs use. Codes arrive from the hosting activity's
 * OTP listener, through inputOtp, or are loaded by SmsCodeLoadCoroutine for listed numbers outside
 * PROD. doSmsCodeVerificationAndErrorHandling builds a verification request from the bundled
 * DataAndConsents and runs it on an IO coroutine with an SmsCallback. The fragment can also
 * navigate back to the activity that started registration, and it shows an error dialog when one
 * is returned under request code 4059.
 */
package no.calvadex.mobile.feature.phoneNumber.smsCode

import androidx.compose.ui.platform.AndroidUiDispatcher
import app.consent.DataAndConsents
import app.registration.smscode.SmsCodeLoadCoroutine
import app.registration.smscode.SmsCodeSubmitJob
import app.registration.smscode.SmsCodeTypingCoroutine
import app.registration.smscode.verifySmsCode
import app.registration.smscode.RegistrationEnterSmsVerificationCodeScreen as SmsVerificationScreen
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.RestoreController
import otp.OtpListener
import app.ui2.AppLog
import app.authentication.PhoneRegistrationSource
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.MutableLiveData
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.environment.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.activity.RegistrationEnterSmsVerificationCodeActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import sms.SmsCallback

class RegistrationEnterSmsVerificationCodeFragment :
    FragmentControllerBase(),
    OtpListener {
    companion object {
        private
        val TAG = RegistrationEnterSmsVerificationCodeFragment::class.java.name
    }

    /**
     * Both requireArguments and !! throw on first access if the arguments or their
     * "DataAndConsents" parcelable are missing. onCreate reads this value, so such a fragment
     * already fails there.
     */
    val dataAndConsentsFromBundle by lazy {
        requireArguments().getParcelable<DataAndConsents>("DataAndConsents")!!
    }

    val registrationSource by lazy {
        PhoneRegistrationSource.getType(arguments)
    }

    /** [dataAndConsentsFromBundle], under the getter name the SMS-code screen calls. */
    @JvmName("dataAndConsentsOfBundle")
    fun getDataAndConsentsFromBundle(): DataAndConsents = dataAndConsentsFromBundle

    /** [registrationSource], under the getter name the SMS-code screen calls. */
    @JvmName("registrationSourceOfArguments")
    fun getRegistrationSource(): PhoneRegistrationSource = registrationSource

    /** The scroll position of the screen's content, so that the fragment can move it. */
    val scrollState = ScrollState(0)

    /** Scrolls the screen's content to its end (the continue button), after a code came in. */
    fun scrollToBottom() {
        // The animation runs on frames: the UI dispatcher carries the frame clock it needs, which
        // the lifecycle scope's own dispatcher lacks (the scroll threw once a code came in).
        lifecycleScope.launch(AndroidUiDispatcher.Main) { scrollState.animateScrollTo(scrollState.maxValue) }
    }

    val smsCodeHolder = MutableLiveData<SmsVerification>()
    val smsVerificationError = MutableLiveData<AppException>()
    val phoneAlreadyRegistered = MutableLiveData<Boolean>()
    /**
     * While this is true, onOTPReceived ignores incoming codes. A null value counts as false.
     */
    val isProcessingContinueClicked = MutableLiveData<Boolean>()
    lateinit var offlineSnackbarController: OfflineSnackbarController
    lateinit var dialogController: PasswordErrorController
    lateinit var restoreController: RestoreController

    /**
     * Moves smsCodeHolder on to its nextHolder. When there is no current value, or it has no
     * nextHolder, nothing changes. Because it assigns value directly, it has to run on the main
     * thread.
     */
    val resendSmsCode = {
        val holder = smsCodeHolder.value?.nextHolder

        holder?.let {
            smsCodeHolder.value = holder
        }
    }

    private
    /**
     * The destructuring takes the second component of DataAndConsents as the consents, so it
     * depends on that class's component order. The phone number is sent in format(3), or as null
     * if there is none. The request runs in a new IO scope that is not tied to the fragment's
     * lifecycle.
     */
    val verifySmsCode: (smsCode: String, callback: SmsVerificationCallback) -> Unit =
        { code, callback ->
            val (_, consents) = dataAndConsentsFromBundle

            val request =
                SmsVerificationRequest(
                    consents = consents,
                    dataStoreManager = dataStoreManager,
                    phoneNumber = dataAndConsentsFromBundle.phoneNumber?.format(3),
                    smsCode = code,
                    traceId = fragmentTraceId,
                )

            CoroutineScope(Dispatchers.IO).launch {
                request.callApi(callback)
            }

            Unit
        }

    private
    /**
     * These are compared in onCreate with the formatted phone number after its spaces are removed.
     */
    val testPhoneNumbers =
        listOf(
            "98765432", "98765433", "98765434", "98765435",
            "98765436", "98765437", "98765438", "98765439",
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        offlineSnackbarController =
            addController(
                OfflineSnackbarController(this@RegistrationEnterSmsVerificationCodeFragment),
            )
        dialogController =
            addController(
                PasswordErrorController(
                    this@RegistrationEnterSmsVerificationCodeFragment,
                    dataStoreManager,
                    fragmentTraceId,
                ),
            )
        restoreController =
            addController(
                RestoreController(
                    this@RegistrationEnterSmsVerificationCodeFragment,
                    dialogController,
                    offlineSnackbarController,
                    fragmentSnackbar,
                ),
            )

        // Copying activity into a local val lets the is-check below smart-cast it, which the
        // property getter does not allow.
        val activity = activity

        // The fragment registers itself as the OTP listener only when it is hosted by this
        // activity type. In any other host, onOTPReceived is not wired up here.
        if (activity is RegistrationEnterSmsVerificationCodeActivity) {
            activity.setOTPListener(this@RegistrationEnterSmsVerificationCodeFragment)
        }

        super.onCreate(savedInstanceState)

        // This is null when the bundle has no phone number. contains(null) is false, so nothing is
        // loaded in that case.
        val masked = dataAndConsentsFromBundle.phoneNumber?.format(3)?.replace(" ", "")

        // In PROD, nothing is loaded. In any other environment, a number found in testPhoneNumbers
        // starts SmsCodeLoadCoroutine in a new IO scope.
        when ((AppEnvironment.current)) {
            AppEnvironment.PROD -> {
                // do nothing
            }

            else -> {
                if (testPhoneNumbers.contains(masked)) {
                    CoroutineScope(Dispatchers.IO).launch(block = SmsCodeLoadCoroutine(this))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(inflater.context).apply {
        setContent {
            SmsVerificationScreen(this@RegistrationEnterSmsVerificationCodeFragment)
        }
    }

    /**
     * Codes that arrive while a continue click is being processed are dropped, not queued.
     * Otherwise SmsCodeSubmitJob runs in a new IO scope not tied to the lifecycle.
     */
    override fun onOTPReceived(otp: String) {
        if (isProcessingContinueClicked.value == true) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch(block = SmsCodeSubmitJob(this, otp))
    }

    /**
     * SmsCodeTypingCoroutine is the block passed to withContext, so it runs on Dispatchers.IO and
     * the caller stays suspended until it finishes.
     */
    suspend fun inputOtp(otp: String) {
        withContext(
            Dispatchers.IO,
            SmsCodeTypingCoroutine(this, otp),
        )
    }

    /**
     * Does nothing when the fragment is detached. CLEAR_TOP with SINGLE_TOP makes navigateUpTo
     * reuse an existing instance of the origin activity and finish the activities above it.
     */
    fun doNavigateBackToSourceActivity() {
        val activity = activity ?: return

        val intent =
            Intent(
                context,
                registrationSource.origin.activityClass,
            )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.navigateUpTo(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        val tag = TAG

        AppLog.logInfo(
            tag = tag,
            message = "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            logToErrorHandler = true,
        )

        // Request code 4059 expects a ServerException under "returnPackage". If the extra is
        // missing or the cast to AppException fails, the method returns without a dialog. Every
        // other request code goes to the base class.
        if (requestCode == 4059) {
            val e =
                data?.getParcelableExtra<ServerException>("returnPackage") as? AppException ?: return
            dialogController.showError(e)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The SmsCallback is bound to this fragment and to the same code that is sent for
     * verification.
     */
    fun doSmsCodeVerificationAndErrorHandling(smsCode: String) {
        verifySmsCode(
            smsCode,
            SmsCallback(
                fragment = this,
                smsCode = smsCode,
            ),
        )
    }
}
