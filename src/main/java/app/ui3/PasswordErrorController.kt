/*
 * Turns an AppException into a dialog on the fragment and acts on the dialog's answer when it
 * comes back through onActivityResult. showException picks the dialog from the MessageException
 * code and attaches it to the fragment under a request code. Most of these dialogs carry a
 * returnPackage bundle whose "throwToFront" boolean comes from the caller's FeatureFlags.
 * onActivityResult reads that bundle back by request code and, depending on the code, brings
 * MainActivity forward, opens the store, starts the reset-password flow or finishes the activity.
 * The controller must receive the fragment's results, as BaseActivity does for its registered
 * controllers, for any of these follow-ups to run.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.fragment.app.Fragment
import ui.DimenUtils as DialogShower
import app.context.FragmentStateChecker
import app.context.openOwnPlayStore
import app.datastore.AppComponents
import app.dialog.DialogText
import app.dialog.DismissDialog
import app.dialog.TextDialog
import ui.DimenUtils
import app.model.parcel.FeatureFlags
import app.model.parcel.TextAndMessage
import views.ViewFinder
import app.period.PeriodParser
import app.ui2.AppLog
import kotlinx.coroutines.runBlocking
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.NewPasswordMode
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.activity.fragment.NewPasswordIntentFactory
import app.model.parcel.title
import app.model.parcel.message

/**
 * dataStoreManager and traceId are used only by the VERSION_NOT_SUPPORTED branch of showException,
 * to record that an upgrade is required.
 */
class PasswordErrorController(
    fragment: Fragment,
    private val dataStoreManager: AppComponents,
    private val traceId: TraceId,
) : FragmentController(fragment) {
    /** The fragment its dialogs are shown for and report to. */
    val dialogHost: Fragment get() = hostFragment

    /** The same fragment ([dialogHost]), as the route card's pickers name their host's owner. */
    val owner: Fragment get() = hostFragment

    /**
     * Every result is logged, but only this class's own request codes are handled; any other code,
     * such as a caller's own requestCode or 4073, passes through the when untouched.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        AppLog.logInfo(
            LOG_TAG,
            "Got request code $requestCode. Result code: $resultCode",
            true,
        )
        when (requestCode) {
            REQUEST_BLOCKED -> {
                // The bundle is the returnPackage set when the dialog was shown; missing data, a
                // missing bundle or a missing key all mean false.
                val args = data?.getBundleExtra("returnPackage")
                val throwToFront = args?.getBoolean("throwToFront", false) ?: false
                if (throwToFront) {
                    val context = fragment.activity
                    val intent =
                        ViewFinder.createIntent(
                            context,
                            MainActivity::class.java,
                            null,
                        )
                    launch(intent)
                }
            }

            // Both the upgrade dialog and the date dialog store the same "throwToFront" flag, so
            // they share this relaunch step.
            REQUEST_UPGRADE_APP, REQUEST_CONFIG_DATETIME -> {
                val args = data?.getBundleExtra("returnPackage")
                val throwToFront = args?.getBoolean("throwToFront", false) ?: false
                if (throwToFront) {
                    val context = fragment.activity
                    launch(ViewFinder.createIntent(context, MainActivity::class.java, null))
                }
                // Only a positive answer to the upgrade dialog opens the store; the MainActivity step
                // above happens first whatever the result. The date dialog's button opens the date
                // settings itself (DismissDialog.onPositive).
                if (requestCode == REQUEST_UPGRADE_APP && resultCode == Activity.RESULT_OK) {
                    val context = fragment.activity
                    context.openOwnPlayStore()
                }
            }

            REQUEST_PASSWORD_BLOCKED -> {
                // Only the positive button of showBlockedDialog starts the reset-password screen,
                // whose result returns under 2008; this when does not handle 2008.
                if (resultCode == Activity.RESULT_OK) {
                    val context = fragment.activity
                    val intent = NewPasswordIntentFactory.createIntent(context, NewPasswordMode.RESET_PASSWORD)
                    startForResult(intent, REQUEST_NEW_PASSWORD)
                }
            }

            REQUEST_CLOSE_ACTIVITY -> {
                // 3060 is the code showException falls back to when it gets no request code, so
                // acknowledging such an error ends the host activity.
                fragment.activity?.finish()
            }
        }
    }

    fun showErrorToast(exception: AppException) {
        // Without a context there is nothing to toast; only the dialog model's message text is
        // shown, not its title.
        val context = fragment.context ?: return
        val message =
            exception
                .buildDialogModel(context)
                .message2
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** [exception] in a dialog that ends as [mode] says. */
    fun showException(exception: AppException, mode: model.ExceptionDialogMode) =
        showException(exception, throwToFrontAtClose = mode.throwToFrontAtClose)

    /** [exception] in a dialog that ends as the screen it is shown on ([errorContext]) wants. */
    fun showException(exception: AppException, errorContext: model.ErrorContext) =
        showException(exception, throwToFrontAtClose = errorContext.throwToFrontAtClose)

    fun showException(
        exception: AppException,
        requestCode: Int = 0,
        throwToFrontAtClose: FeatureFlags = FeatureFlags.BLOCKED_ALL,
        returnPackage: Parcelable? = null,
    ) {
        // Does nothing unless FragmentStateChecker.isActive accepts the fragment and a context is
        // available, so no dialog is attached to a fragment that fails those checks.
        if (!FragmentStateChecker.isActive(fragment)) return
        val context = fragment.context ?: return
        val dialogModel = exception.buildDialogModel(context)
        // An exception that is not a MessageException has a null code here and takes the else
        // branch.
        when ((exception as? MessageException)?.code) {
            "UNAUTHORIZED", "INSTANCE_BLOCKED" -> {
                // Both codes look up the "INSTANCE_BLOCKED" flag; for example, UNAUTHORIZED gives
                // an OK-only dialog whose answer comes back under 3021 with that flag as
                // throwToFront.
                val isRetryBlock = throwToFrontAtClose.isEnabled("INSTANCE_BLOCKED")
                fragment.context?.let {
                    val button = it.getString(R.string.cmn_ok)
                    DimenUtils
                        .createDialog(DialogText(dialogModel, button, null))
                        .apply {
                            setReturnPackage(
                                Bundle().apply {
                                    putBoolean("throwToFront", isRetryBlock)
                                },
                            )
                        }.attachTarget(fragment, REQUEST_BLOCKED)
                }
            }

            "WRONG_CLIENT_TIME" -> {
                val isRetryBlock = throwToFrontAtClose.isEnabled("WRONG_CLIENT_TIME")
                // A second date dialog is not stacked on one that PeriodParser already finds in
                // the fragment manager.
                if (PeriodParser.findDialog(fragmentManager()) == null) {
                    val args =
                        Bundle().apply {
                            putBoolean("throwToFront", isRetryBlock)
                        }
                    val button = fragment.getString(R.string.dialog_config)
                    val dismiss = fragment.getString(R.string.cmn_ok)
                    val dialogText =
                        DialogText(
                            dialogModel.title2,
                            dialogModel.message2,
                            button,
                            dismiss,
                        )
                    // DismissDialog gets the dialog_config and cmn_ok buttons through
                    // TextDialog.newArgs, and its answer returns under 3011.
                    DismissDialog()
                        .apply {
                            arguments = TextDialog.newArgs(dialogText)
                            setReturnPackage(args)
                        }.attachTarget(fragment, REQUEST_CONFIG_DATETIME)
                }
            }

            "VERSION_NOT_SUPPORTED" -> {
                // runBlocking holds the calling thread until the upgrade note, with the message
                // code and trace id, is written, so the note is stored before the dialog appears.
                runBlocking {
                    dataStoreManager.upgradeNoteStore.writeUpgradeRequired(
                        context,
                        (exception as MessageException).messageCode,
                        traceId,
                    )
                }
                val isRetryBlock = throwToFrontAtClose.isEnabled("VERSION_NOT_SUPPORTED")
                // showMessage returns without a dialog if one is already open, but the upgrade
                // note above has been written either way.
                showMessage(exception.buildDialogModel(context), isRetryBlock)
            }

            else -> {
                // A retryable error shows a DialogShower (DimenUtils under an import alias) dialog
                // only when the caller passed a request code, and the answer and returnPackage go
                // back to the caller under that code.
                if (exception.isRetryable && requestCode != 0) {
                    DialogShower
                        .create(dialogModel)
                        .apply {
                            setReturnPackage(returnPackage)
                        }.attachTarget(fragment, requestCode)
                } else {
                    val button = fragment.getString(R.string.cmn_ok)
                    val text = DialogText.withPositive(dialogModel, button)
                    // Example: showException(e) on a non-retryable error with no code answers
                    // under 3060, so onActivityResult finishes the activity, and a retryable error
                    // with code 0 also ends up here.
                    val request = if (requestCode == 0) REQUEST_CLOSE_ACTIVITY else requestCode
                    DimenUtils
                        .createDialog(text)
                        .apply {
                            setReturnPackage(returnPackage)
                        }.attachTarget(fragment, request)
                }
            }
        }
    }

    /** The error dialog for [exception], its answer coming back under [requestCode] (see [showException]). */
    fun showErrorDialog(exception: AppException, requestCode: Int) = showException(exception, requestCode)

    /** The same error dialog as [showErrorDialog], under the name the zone and renew screens use. */
    fun showError(exception: AppException, requestCode: Int = 0) = showException(exception, requestCode)

    /**
     * Tells that the server priced the purchase differently ([exception] carries its text); the
     * dialog answers under request code 4073, on which the purchase screen fetches the prices
     * again.
     */
    fun showPriceIncorrectDialog(exception: AppException) {
        if (!FragmentStateChecker.isActive(fragment)) return
        val context = fragment.context ?: return
        val text = DialogText.withPositive(exception.buildDialogModel(context), fragment.getString(R.string.cmn_ok))
        DimenUtils.createDialog(text).attachTarget(fragment, 4073)
    }

    /**
     * The answer returns under 3075, which onActivityResult here does not act on, so any follow-up
     * belongs to the fragment.
     */
    fun showResetPasswordDialog() {
        val title = fragment.getString(R.string.password_reset_title)
        val message = fragment.getString(R.string.password_reset_message)
        val button1 = fragment.getString(R.string.password_reset_button)
        val button2 = fragment.getString(R.string.cmn_ok)
        DialogShower
            .create(DialogText(title, message, button1, button2))
            .attachTarget(fragment, REQUEST_INVALIDATE_PASSWORD)
    }

    fun showBlockedDialog() {
        val context = fragment.context ?: return
        // Texts stored in preferences take precedence over the bundled defaults
        val title =
            context
                .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString("passwordPref.blockedTitle", null)
                ?: context.getString(R.string.pw_blocked_title)
        val message =
            context
                .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString("passwordPref.blockedMessage", null)
                ?: context.getString(R.string.pw_blocked_message)
        // The first button reads as open store, but its positive answer under 3027 starts the
        // reset-password screen in onActivityResult.
        val button1 =
            fragment
                .getString(R.string.cmn_open_store)
        val button2 = fragment.getString(R.string.cmn_ok)
        DialogShower
            .create(DialogText(title, message, button1, button2))
            .attachTarget(fragment, REQUEST_PASSWORD_BLOCKED)
    }

    fun showMessage(
        message: TextAndMessage,
        throwToFront: Boolean,
    ) {
        fragment.context ?: return
        // Only one such dialog is shown at a time; any dialog DialogShower already finds
        // suppresses this one.
        if (DialogShower.findDialog(fragmentManager()) != null) return
        val arguments =
            Bundle().apply {
                putBoolean("throwToFront", throwToFront)
            }
        val title = message.title
        val msg = message.message
        val button1 = fragment.getString(R.string.cmn_more)
        val button2 = fragment.getString(R.string.cmn_close)
        // The answer comes back under 3024. throwToFront first brings MainActivity forward, and
        // then, only if More was chosen (RESULT_OK), the store is opened.
        DialogShower
            .create(DialogText(title, msg, button1, button2))
            .apply {
                setReturnPackage(arguments)
            }.attachTarget(fragment, REQUEST_UPGRADE_APP)
    }

    companion object {
        private val LOG_TAG: String = PasswordErrorController::class.java.name

        /**
         * These codes must stay distinct and must not clash with the callers' own request codes,
         * because onActivityResult routes each answer by its code alone.
         */
        private const val REQUEST_BLOCKED = 3021
        private const val REQUEST_INVALIDATE_PASSWORD = 3075
        private const val REQUEST_UPGRADE_APP = 3024
        private const val REQUEST_CONFIG_DATETIME = 3011
        private const val REQUEST_PASSWORD_BLOCKED = 3027
        private const val REQUEST_NEW_PASSWORD = 2008
        private const val REQUEST_CLOSE_ACTIVITY = 3060
    }
}
