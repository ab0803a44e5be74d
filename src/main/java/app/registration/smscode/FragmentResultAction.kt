/*
 * Handles the success of four fragment flows in one callback class that carries no payload. Each
 * constructor sets a private type code (0 SMS code, 1 fare-limit password, 2 new password, 3
 * pickup code) and a target. onSuccess casts the target back according to that code. Only
 * onSuccess is overridden, so failures and cancellations go to the base class's handling.
 */
package app.registration.smscode

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.async.AsyncDataCallback as PasswordErrorController
import app.ui3.FragmentController
import app.ui3.OfflineSnackbarController
import com.google.android.material.snackbar.Snackbar
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import no.calvadex.mobile.activity.fragment.NewPasswordFragment
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment

class FragmentResultAction : PasswordErrorController<Unit> {
    private val type: Int
    /**
     * This is the fragment for types 0, 1 and 3, but the FragmentActivity for type 2.
     */
    private val target: Any

    /**
     * messageLabelResourceAsString!! throws NullPointerException on null, here and in the
     * pickup-code constructor.
     */
    constructor(
        context: Context,
        fragment: RegistrationEnterSmsVerificationCodeFragment,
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
        type = 0
        target = fragment
    }

    /**
     * The activity, not the fragment, becomes the target, because the success branch finishes it.
     * Null is passed to the base as the last positional argument.
     */
    constructor(
        context: Context,
        fragment: NewPasswordFragment,
        activity: FragmentActivity,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController
    ) : super(context, fragment, dialogController, offlineChecker, 4019, null) {
        type = 2
        target = activity
    }

    /**
     * No label argument is passed, so the base parameter keeps its default.
     */
    constructor(
        context: Context,
        fragment: ChangeFareLimitPasswordFragment,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController
    ) : super(context, fragment, dialogController, offlineChecker, 4094) {
        type = 1
        target = fragment
    }

    constructor(
        context: Context,
        fragment: ViewPickupCodeFragment,
        dialogController: FragmentController,
        offlineChecker: OfflineSnackbarController,
        messageLabelResourceAsString: String?
    ) : super(
        context,
        fragment,
        dialogController,
        offlineChecker,
        3037,
        messageLabelResourceAsString = messageLabelResourceAsString!!
    ) {
        type = 3
        target = fragment
    }

    override fun onSuccess(data: Unit) {
        when (type) {
            0 -> {
                val fragment = target as RegistrationEnterSmsVerificationCodeFragment
                // The snackbar is shown only when make returns a non-null result.
                snackbars.SnackbarHelper.make(
                    fragment.getText(R.string.DataFetchSuccess),
                    fragment,
                    Snackbar.LENGTH_LONG
                )?.show()
            }

            1 -> {
                (target as ChangeFareLimitPasswordFragment).savingPaymentLimit = false
            }

            3 -> {
                val fragment = target as ViewPickupCodeFragment
                // Observation restarts under the fragment's view lifecycle owner before the
                // database observer is added again.
                fragment.viewPickupCodeViewModel.resetAndStartObservingDatabaseChanges(fragment.viewLifecycleOwner)
                fragment.addDbObserver(true)
            }

            else -> {
                val act = target as FragmentActivity
                // The saved password's time is recorded (and a block lifted), as after a password
                // change: the password rows and the purchase read it as "a password is saved".
                act.getSharedPreferences(act.packageName + "_preferences", Context.MODE_PRIVATE).edit()
                    .putLong("passwordPref.lastSaved", System.currentTimeMillis()).remove("passwordPref.blocked").apply()
                // The result is set before finish so the calling activity receives RESULT_OK.
                act.setResult(Activity.RESULT_OK)
                act.finish()
            }

        }
    }
}
