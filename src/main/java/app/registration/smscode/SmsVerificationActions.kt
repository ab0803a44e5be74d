/*
 * Extension helpers for the SMS verification fragment: resending a code, closing or retrying after
 * the already-registered error, and reading the launch extras that
 * RegistrationVerificationIntentFactory writes. Both error helpers clear phoneAlreadyRegistered,
 * and the screen shows its confirmation dialog only while that flag is true.
 */
package app.registration.smscode

import app.account.VerificationCodeRequest
import app.authentication.PhoneRegistrationSource
import app.consent.DataAndConsents
import app.datastore.AppComponents
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

/**
 * Lightweight lookup and action helpers scoped to the SMS verification screen.
 */
object SmsVerificationActions {

    fun RegistrationEnterSmsVerificationCodeFragment.restartCountdown() {
        // A missing phone number throws before the context is checked, so this fails even when the
        // fragment is detached.
        val phoneNumber = getDataAndConsentsFromBundle().phoneNumber
            ?: throw AppException(fragmentTraceId = fragmentTraceId)

        // A null context, as on a detached fragment, ends the call with nothing sent.
        val context = context ?: return

        val dataStoreManager = dataStoreManager
        val traceId = fragmentTraceId

        AppComponents.launch(
            dataStoreManager,
            traceId,
            ResendSmsCodeHandler(
                context,
                this,
                dialogController,
                offlineSnackbarController,
                context.getString(R.string.error_register_new_code),
            ),
            VerificationCodeRequest(dataStoreManager, traceId, phoneNumber),
        )
    }

    fun RegistrationEnterSmsVerificationCodeFragment.dismissErrorDialog() {
        phoneAlreadyRegistered.postValue(false)
        doNavigateBackToSourceActivity()
    }

    fun RegistrationEnterSmsVerificationCodeFragment.retryCountryAfterError() {
        phoneAlreadyRegistered.postValue(false)
    }

    /**
     * Throws IllegalStateException when there is no activity or the extra is missing, and valueOf
     * throws when the stored name matches no constant.
     */
    fun RegistrationEnterSmsVerificationCodeFragment.registrationSource(): PhoneRegistrationSource {
        val sourceName = activity?.intent?.getStringExtra(PhoneRegistrationSource.KEY)
            ?: throw IllegalStateException()

        return PhoneRegistrationSource.valueOf(sourceName)
    }

    fun RegistrationEnterSmsVerificationCodeFragment.dataAndConsents(): DataAndConsents {
        return activity?.intent?.getParcelableExtra<DataAndConsents>("DataAndConsents")
            ?: throw IllegalStateException()
    }
}
