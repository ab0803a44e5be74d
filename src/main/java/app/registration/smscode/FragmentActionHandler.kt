/*
 * Handles the async outcome of three fragment flows in one callback class: entering an SMS code,
 * changing a password, and a LauncherFragment flow. Each constructor sets a type code and stores
 * the host fragment and a callback value whose kind depends on the flow. onSuccess, onFailure and
 * onCancelled switch on that type and cast hostFragment and callback back to the types that
 * constructor took. Cases not handled here are passed to the base class. The constructors are the
 * only place type is set, so each cast matches the object's own flow.
 */
package app.registration.smscode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.context.TicketWidgetUtils
import app.context.requestWidgetUpdate
import app.context.appPreferences
import app.context.removeKeys
import app.async.AsyncDataCallback as PasswordErrorController
import app.model.parcel.FeatureFlags
import app.ui3.FragmentController
import app.ui3.OfflineSnackbarController
import kotlinx.coroutines.runBlocking
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ChangePasswordFragment
import no.calvadex.mobile.activity.fragment.initDataStore
import no.calvadex.mobile.activity.fragment.LauncherFragment
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.feature.migrationDoneInfo.MigrationDoneInfoActivity
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment
import no.calvadex.mobile.restful.TraceId
import java.util.Locale

class FragmentActionHandler : PasswordErrorController<Any> {
    companion object {
        const val FT_COUNTRY_PHONENUMBER_REQUEST_SMS_CODE = 0
        const val FT_COUNTRY_PHONENUMBER_CHANGE_PASSWORD = 1
        const val FT_COUNTRY_PHONENUMBER_LOGOUT = 2
    }

    /**
     * This is fixed by the constructor, and every handler branches on it. It decides which casts
     * of hostFragment and callback are valid.
     */
    val type: Int
    val act: Context
    private val hostFragment: FragmentControllerBase
    /**
     * Holds a (AppException) -> Unit, a (Boolean, String) -> Unit or a TraceId, depending on which
     * constructor ran.
     */
    val callback: Any

    /**
     * This is the SMS-code flow. messageLabelResourceAsString must be non-null: the !! throws
     * NullPointerException before the object is built.
     */
    constructor(
        context: Context,
        fragment: RegistrationEnterSmsVerificationCodeFragment,
        errCallback: (AppException) -> Unit,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController,
        messageLabelResourceAsString: String?
    ) : super(
        context,
        fragment,
        dialogController,
        offlineChecker,
        0,
        messageLabelResourceAsString = messageLabelResourceAsString!!
    ) {
        type = FT_COUNTRY_PHONENUMBER_REQUEST_SMS_CODE
        act = context
        hostFragment = fragment
        callback = errCallback
    }

    /**
     * This is the password-change flow. It passes 4063 to the base where the other two
     * constructors pass 0, and it has the same non-null requirement on
     * messageLabelResourceAsString.
     */
    constructor(
        context: Context,
        fragment: ChangePasswordFragment,
        errCallback: (Boolean, String) -> Unit,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController,
        messageLabelResourceAsString: String?
    ) : super(
        context,
        fragment,
        dialogController,
        offlineChecker,
        4063,
        messageLabelResourceAsString = messageLabelResourceAsString!!
    ) {
        type = FT_COUNTRY_PHONENUMBER_CHANGE_PASSWORD
        act = context
        hostFragment = fragment
        callback = errCallback
    }

    /**
     * This is the LauncherFragment flow. The trace id is kept as callback for the widget update in
     * onSuccess, and featureFlags goes through to the base.
     */
    constructor(
        context: Context,
        fragment: LauncherFragment,
        traceId: TraceId,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController,
        messageLabelResourceAsString: String?,
        featureFlags: FeatureFlags?
    ) : super(
        context,
        fragment,
        dialogController,
        offlineChecker,
        0,
        messageLabelResourceAsString = messageLabelResourceAsString!!,
        featureFlags = featureFlags
    ) {
        type = FT_COUNTRY_PHONENUMBER_LOGOUT
        act = context
        hostFragment = fragment
        callback = traceId
    }

    override fun onSuccess(data: Any) {
        when (type) {
            // Logs "reg_phone" with a "source" parameter, plus "country" only when the bundle's
            // country has a code, then navigates back. Locale.ENGLISH makes lowercasing
            // independent of the device locale; a source name ABC becomes "abc".
            FT_COUNTRY_PHONENUMBER_REQUEST_SMS_CODE -> {
                val tg = (hostFragment as RegistrationEnterSmsVerificationCodeFragment)
                val traceId = tg.fragmentTraceId
                val regSource = tg.registrationSource

                val dacJ = tg.dataAndConsentsFromBundle

                val hm = mutableMapOf<String, String>()
                dacJ.country?.code?.let { hm["country"] = it }
                hm["source"] = regSource.name.lowercase(Locale.ENGLISH)

                analytics.Analytics.logEvent(act, traceId, "reg_phone", hm)
                tg.doNavigateBackToSourceActivity()
            }

            FT_COUNTRY_PHONENUMBER_CHANGE_PASSWORD -> {
                // The save time is stamped and the blocked flag removed before the screen closes,
                // so later readers of these preferences see a saved, unblocked password.
                appPreferences(act).edit()
                    .putLong("passwordPref.lastSaved", System.currentTimeMillis()).apply()
                removeKeys(appPreferences(act),
                    "passwordPref.blocked"
                )
                (hostFragment as ChangePasswordFragment).let {
                    Toast.makeText(
                        it.activity,
                        R.string.change_password_completed,
                        Toast.LENGTH_LONG
                    ).show()
                    // These calls are null-safe, so a fragment without an activity skips setting
                    // the result and finishing.
                    it.activity?.setResult(Activity.RESULT_OK)
                    it.activity?.finish()
                }
            }

            else -> {
                // This branch covers every type other than the first two, which in practice means
                // the LauncherFragment flow.
                val lf = hostFragment as LauncherFragment
                // runBlocking holds the calling thread until initDataStore finishes, so the data
                // store is ready before the widget update and the next activity starts.
                runBlocking { lf.initDataStore() }

                TicketWidgetUtils.requestWidgetUpdate(act, callback as TraceId)
                lf.startActivity(Intent(act, MigrationDoneInfoActivity::class.java))
            }
        }
    }

    override fun onFailure(errorCode: AppException) {
        // The LauncherFragment flow adds no failure handling of its own and always uses the base
        // class.
        when (type) {
            // Only SMS_CODE_EXPIRED, SMS_CODE_INVALID and PHONE_NUMBER_ALREADY_EXIST reach the
            // fragment's error callback. Any other server error, and any exception that is not a
            // ServerException, uses the base handling.
            FT_COUNTRY_PHONENUMBER_REQUEST_SMS_CODE -> {
                if (errorCode is ServerException) {
                    when (errorCode.messageCode.code) {
                        "SMS_CODE_EXPIRED",
                        "SMS_CODE_INVALID",
                        "PHONE_NUMBER_ALREADY_EXIST" -> {
                            (callback as Function1<AppException, Any>)(errorCode)
                        }

                        else -> super.onFailure(errorCode)

                    }
                } else super.onFailure(errorCode)
            }

            // For PASSWORD_BLOCKED, the fragment handles the error itself. For USER_UNAUTHORIZED,
            // the callback is called with true and the localized authorization-failed text.
            FT_COUNTRY_PHONENUMBER_CHANGE_PASSWORD -> {
                if (errorCode is ServerException) {
                    // A ServerException with any other message code is passed to super.
                    when (errorCode.messageCode.code) {
                        "PASSWORD_BLOCKED" -> (hostFragment as ChangePasswordFragment).handleWrongPasswordTooManyTimes(
                            errorCode
                        )

                        "USER_UNAUTHORIZED" -> (callback as Function2<Boolean, String?, Any>)(
                            true,
                            (hostFragment as ChangePasswordFragment).getString(R.string.change_password_authorization_failed)
                        )

                        else -> super.onFailure(errorCode)
                    }
                } else super.onFailure(errorCode)

            }
            else -> super.onFailure(errorCode)
        }
    }

    /**
     * Only the LauncherFragment flow overrides cancellation, by showing the reset-password dialog
     * through its fragment's dialogController; the other flows cancel as the base class does.
     */
    override fun onCancelled() {
        when (type) {
            FT_COUNTRY_PHONENUMBER_LOGOUT -> {
                (hostFragment as LauncherFragment).dialogController.showResetPasswordDialog()
            }

            else -> super.onCancelled()
        }
    }
}
