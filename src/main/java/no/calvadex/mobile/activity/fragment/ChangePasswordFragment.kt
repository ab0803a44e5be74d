/*
 * Hosts a Compose password-change screen and supplies the handlers the composable calls. Each
 * handler reports a field error through an (isError, message) callback; (false, "") clears the
 * error. Submitting checks locally, in order, for a 4-character minimum and matching confirmation,
 * and only then sends the change request. A forgot-password action launches the reset flow, and a
 * successful reset closes the host activity. Too many wrong attempts are recorded in shared
 * preferences before the blocked dialog is shown.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.ComposeView
import app.account.submitPasswordChange
import app.context.putBoolean
import app.context.putCharSequence
import app.registration.smscode.FragmentActionHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.ServerException
import app.model.parcel.message
import app.model.parcel.title

class ChangePasswordFragment : FragmentControllerBase() {
    /**
     * Both controllers are assigned in onCreate before super.onCreate; they are lateinit and must
     * not be read earlier.
     */
    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Must be registered at construction time. A RESULT_OK reply passes its data to the host
     * activity and finishes it; any other result is ignored.
     */
    private val resetPasswordResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { activityResult: ActivityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                activity?.let { activity ->
                    activity.setResult(Activity.RESULT_OK, activityResult.data)
                    activity.finish()
                }
            }
        }

    /**
     * Returns without sending anything while detached. The caller passes the current-password
     * error callback, so the handler receives that callback together with the progress text.
     */
    private fun changePassword(
        currentPassword: String,
        newPassword: String,
        onError: (Boolean, String) -> Unit,
    ) {
        val context = context ?: return
        submitPasswordChange(
            currentPassword,
            newPassword,
            dataStoreManager,
            fragmentTraceId,
            FragmentActionHandler(
                context,
                this,
                onError,
                dialogController,
                offlineSnackbarController,
                getString(R.string.changing_password),
            ),
        )
    }

    /**
     * Writes a blocked flag, and the server's title and message when present, to
     * "<packageName>_preferences". The dialog is shown even when detached and nothing was written.
     */
    fun handleWrongPasswordTooManyTimes(serverException: ServerException) {
        context?.let { context ->
            val textAndMessage = serverException.messageCode3?.textAndMessage
            val preferencesName = "${context.packageName}_preferences"
            val encryptedPrefs =
                context.getSharedPreferences(
                    preferencesName,
                    Context.MODE_PRIVATE,
                )

            encryptedPrefs.putBoolean("passwordPref.blocked", true)
            textAndMessage?.let {
                encryptedPrefs.putCharSequence("passwordPref.blockedTitle", it.title)
                encryptedPrefs.putCharSequence("passwordPref.blockedMessage", it.message)
            }
        }
        dialogController.showBlockedDialog()
    }

    /**
     * Only the first failing check is reported; "abc" as the current password reports a
     * current-password error even when the new passwords also differ. No error is cleared here;
     * clearing happens in the focus handlers.
     */
    internal fun onChangePasswordClicked(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
        currentPasswordFocusRequester: FocusRequester,
        newPasswordFocusRequester: FocusRequester,
        confirmPasswordFocusRequester: FocusRequester,
        onCurrentError: (Boolean, String) -> Unit,
        onNewError: (Boolean, String) -> Unit,
        onConfirmError: (Boolean, String) -> Unit,
    ) {
        when {
            // The length is counted in UTF-16 chars, so "abcd" passes and "abc" fails.
            currentPassword.length < 4 -> {
                onCurrentError.invoke(true, getString(R.string.password_must_be_at_least_4_chars))
            }

            newPassword.length < 4 -> {
                onNewError.invoke(true, getString(R.string.password_must_be_at_least_4_chars))
            }

            newPassword != confirmPassword -> {
                onConfirmError.invoke(true, getString(R.string.password_do_not_match))
            }

            else -> changePassword(currentPassword, newPassword, onCurrentError)
        }
    }

    /**
     * Shows the mismatch only after the confirm field loses focus; while it has focus, or once the
     * values match, the error is cleared. For example, new "abcd" and confirm "abce" on blur give
     * the mismatch error.
     */
    internal fun onConfirmPasswordFocusChanged(
        onError: (Boolean, String) -> Unit,
        focusState: FocusState,
        newPassword: String,
        confirmPassword: String,
    ) {
        if (!focusState.isFocused && newPassword != confirmPassword) {
            onError.invoke(true, getString(R.string.password_do_not_match))
        } else {
            onError.invoke(false, "")
        }
    }

    /**
     * Validates on blur only; focusing the field always clears its error.
     */
    fun onCurrentPasswordFocusChanged(
        onError: (Boolean, String) -> Unit,

        focusState: FocusState,
        password: String,
    ) {
        if (!focusState.isFocused && password.length < 4) {
            onError.invoke(true, getString(R.string.password_must_be_at_least_4_chars))
        } else {
            onError.invoke(false, "")
        }
    }

    /**
     * On a successful reset the result comes back through resetPasswordResultLauncher.
     */
    fun onForgotPasswordButtonClicked() {
        val intent = NewPasswordIntentFactory.createIntent(activity, NewPasswordMode.RESET_PASSWORD)
        resetPasswordResultLauncher.launch(intent)
    }

    /**
     * Uses the same 4-character rule as the current-password field, checked only when focus
     * leaves.
     */
    fun onNewPasswordFocusChanged(
        onError: (Boolean, String) -> Unit,
        focusState: FocusState,
        password: String,
    ) {
        if (!focusState.isFocused && password.length < 4) {
            onError.invoke(true, getString(R.string.password_must_be_at_least_4_chars))
        } else {
            onError.invoke(false, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))

        offlineSnackbarController = addController(
            OfflineSnackbarController(
                fragment = this,
            ),
        )
        super.onCreate(savedInstanceState)
    }

    /**
     * No XML layout; the whole UI is the composable, which holds this fragment so it can call the
     * handlers above.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ChangePasswordComposable(changePasswordFragment = this@ChangePasswordFragment)
            }
        }
    }

    companion object {
        private const val TAG = "no.calvadex.mobile.activity.fragment.ChangePasswordFragment"
    }
}
