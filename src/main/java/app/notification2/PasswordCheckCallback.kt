/*
 * Handles the result of a password-checked request on the notification settings screen, building
 * on ViewModelButtonBase with code 4002. Success refreshes the fragment's sticky toggle. Errors
 * first stop the button's spinner, then the server's error code decides between reopening the
 * password dialog, showing the blocked dialog or showing a general error. Server errors clear the
 * fragment's pendingState before the base handling runs.
 */
package app.notification2

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.activity.AbstractActivity
import app.model.parcel.Authentication
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.callback.ViewModelButtonBase
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.view.ClearableEditText
import no.calvadex.mobile.view.module.ElementButton

/**
 * button is the row whose spinner onError stops; submitButton is only passed on to
 * ViewModelButtonBase.
 */
internal class PasswordCheckCallback(
    private val context: Context,
    private val fragment: NotificationSettingsFragment,
    private val button: ElementButton,
    private val password: Authentication,
    baseFragment: BaseScreenFragment,
    errorController: PasswordErrorController,
    snackbarController: OfflineSnackbarController,
    submitButton: ElementButton?,
) : ViewModelButtonBase<Unit>(
        context = context,
        fragment = baseFragment,
        errorController = errorController,
        snackbarController = snackbarController,
        button = submitButton,
        code = 4002,
) {
    public override fun onSuccess(data: Unit) {
        fragment.updateStickyToggle()
    }

    public override fun onError(e: AppException) {
        button.setInProgress(false)
        if (e is ServerException) {
            val code = e.code
            when (code) {
                "USER_UNAUTHORIZED" -> {
                    // Pending fragment transactions run right after the dialog is shown, so the
                    // dialog's binding is ready before it is filled in below.
                    val dialog = fragment.showPasswordDialog()
                    (fragment.fragment.activity as AbstractActivity).supportFragmentManager.executePendingTransactions()
                    dialog.updateTitleAndMessage(e.buildDialogModel(context))
                    val binding = dialog.binding
                    (binding.actionButton as ClearableEditText).setText(password.password)
                    val selectionBinding = dialog.binding
                    val clearableEditText = (selectionBinding.actionButton as ClearableEditText)
                    val text = clearableEditText.getText()
                    // Puts the cursor after the refilled password; a null text counts as length 0.
                    clearableEditText.setSelection(text?.length ?: 0)
                    fragment.pendingState = null
                }

                "PASSWORD_BLOCKED" -> {
                    fragment.pendingState = null
                    fragment.provider.showBlockedDialog()
                }

                else -> {
                    fragment.provider.showException(e, 3033)
                }
            }
        } else {
            fragment.provider.showException(e, 3033)
        }
    }

    public override fun onServerError(e: ServerException) {
        fragment.pendingState = null
        // -1 is Activity.RESULT_OK, so the fragment handles request 4013 as a success with empty
        // extras.
        fragment.fragment.onActivityResult(4013, -1, Intent())
        super.onServerError(e)
    }
}
