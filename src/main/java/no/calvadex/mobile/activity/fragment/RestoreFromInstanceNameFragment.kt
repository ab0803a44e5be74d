/*
 * Lets a user restore tickets by typing an app id and then a password. onCreate adds three
 * controllers before the base onCreate runs, with the password error controller first because the
 * restore controller is built with it. The continue button is enabled only for valid input that
 * has no error. It opens a password dialog whose answer returns through onActivityResult under
 * request code 3004. An OK answer builds a RestoreRequest and hands a RestoreWorker intent to the
 * restore controller. Request codes 4059 and 4102 bring back an app id error for the input field
 * and a wrong-password message for the open dialog.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ui.DimenUtils.createDialog as newDialog
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.RestoreController
import no.calvadex.mobile.databinding.RestoreFromInstanceNameFragmentBinding
import dialer.phoneUri
import app.dialog.DialogText
import app.dialog.PasswordDialogFragment
import dialogs.findDialog
import dialogs.showDialog
import app.context.getParcelableExtraCompat
import extensions.isStateValid
import extensions.viewBinding
import format.normalize
import links.link
import app.ui2.AppLog
import app.model.parcel.Authentication
import app.model.parcel.TextAndMessage
import app.ticket.request.AppAuthRestoreType
import app.ticket.request.RestoreRequest
import java.util.UUID
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker
import no.calvadex.mobile.activity.RestoreFromInstanceNameActivity

class RestoreFromInstanceNameFragment : FragmentControllerBase(R.layout.restore_from_instance_name_fragment) {
    companion object {
        /** The customer service link's click, as the shared click dispatcher calls it: the dialer with the number. */
        fun onCallCsLinkClick(context: Context, activity: FragmentActivity, view: View) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = context.phoneUri
            activity.startActivity(intent)
        }

        const val TAG = "RestoreFromInstanceNameFragment"

        /** The manual-entry item's click handler, as its listener calls it. */
        @JvmStatic
        fun onManualItemClick(fragment: RestoreFromInstanceNameFragment, clicked: View) =
            fragment.onManualItemClick(clicked)

        /** Opens the screen that restores tickets from an app id. */
        @JvmStatic
        fun newStartIntent(context: Context): Intent = Intent(context, RestoreFromInstanceNameActivity::class.java)
    }

    val binding by viewBinding(RestoreFromInstanceNameFragmentBinding::bind)
    private lateinit var restoreController: RestoreController
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var dialogController: PasswordErrorController

    override fun onCreate(savedInstanceState: Bundle?) {
        offlineSnackbarController =
            addController(OfflineSnackbarController(this))
        // Created before the restore controller, which takes it as passwordErrorController.
        dialogController = addController(
            PasswordErrorController(
                fragment = this,
                dataStoreManager = getDataStoreManager(),
                traceId = getFragmentTraceId()
            )
        )
        restoreController = addController(
            RestoreController(
                fragment = this,
                passwordErrorController = dialogController,
                offlineSnackbar = offlineSnackbarController,
                fragmentSnackbar = getFragmentSnackbar()
            )
        )
        // The base onCreate runs only after all three controllers have been added.
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the link text and its click handler are set again each time the
        // fragment is started.
        setupCallCsLink()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.descriptionText.text = getString(R.string.restore_from_instance_name__txt, getString(R.string.app_display_name))
        setupManuallyItem()
    }

    /**
     * The button is enabled only when the input reports valid text and carries no error. This runs
     * on every text change and once at setup, so the button starts disabled when the input is
     * invalid.
     */
    fun updateBtn() {
        binding.continueButton.isEnabled = binding.instanceNameInput.isInputValid() && !binding.instanceNameInput.hasError()
    }

    private fun displayWrongPassword(data: Intent?) {
        val context = context ?: return
        // Reads a ServerException stored under "returnPackage". API 33 and up use the typed compat
        // lookup, and older versions use the deprecated lookup with a safe cast. A missing extra
        // or an extra of another type gives null.
        val passwordServerException: ServerException? = data?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtraCompat(
                    it,
                    "returnPackage",
                    ServerException::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                (it.getParcelableExtra("returnPackage") as? ServerException)
            }
        }
        // If there is no exception, or no PasswordDialogFragment is found, nothing changes.
        // Otherwise the open dialog keeps showing, with its title and message replaced from the
        // exception's dialog model.
        if (passwordServerException != null) {
            findDialog<PasswordDialogFragment>(parentFragmentManager)
                ?.updateTitleAndMessage(
                    passwordServerException.buildDialogModel(context)
                )
        }
    }

    private fun displayMissingPasswordDialog() {
        // The stored instance name comes from the "INP.IN" key of the packageName + "_preferences"
        // file and is normalized. It stays empty while the fragment is detached.
        val instanceName = if (context == null) {
            ""
        } else {
            val currentContext = requireContext()
            currentContext.getSharedPreferences(currentContext.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString("INP.IN", "")
                .orEmpty()
                .normalize
        }
        val title = getString(R.string.kundenummer_is_missing)
        // Every space is removed from the label, so a label of "a b" becomes "ab".
        val instance = getString(R.string.instance_name).replace(Regex(" "), "")
        // An empty stored name appears as "-" in the message.
        val message = getString(
            R.string.kundenummer_is_missing_msg,
            instance,
            getString(R.string.your_supplier), getString(R.string.instance_name), getString(R.string.app_name),
            if (instanceName.isEmpty()) "-" else instanceName
        )
        val buttonText = getString(R.string.ok)

        // Only a positive button is given (negBtn is null), and the dialog is shown with this
        // fragment as its target.
        newDialog(
            DialogText(
                title = title,
                message = message,
                posBtn = buttonText,
                negBtn = null
            )
        ).showForTarget(this)
    }

    private fun onEnterPasswordDialogResult(resultCode: Int, data: Intent?) {
        // Only RESULT_OK starts a restore. Result code 10 shows the missing customer number
        // dialog, and any other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result without an Authentication under "p" throws IllegalStateException
            // instead of restoring without credentials.
            val authentication = data?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelableExtraCompat(
                        it,
                        "p",
                        Authentication::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    (it.getParcelableExtra("p") as? Authentication)
                }
            } ?: throw IllegalStateException()

            val appId = binding.instanceNameInput.inputText()
            // If the restore controller's fragment has no context, the method returns before
            // showRestoreError is called and before any restore is queued.
            val context = restoreController.fragment.context ?: return
            restoreController.showRestoreError(
                appId
            )

            val type = AppAuthRestoreType(appId, authentication)
            // The same "kkdroid-" plus random UUID string serves as the request's TraceId and as
            // the intent's "t" extra, which ties the worker run to this request.
            val uid = "kkdroid-" + UUID.randomUUID()
            val restoreRequest = RestoreRequest(traceId = TraceId(uid), restoreType = type)
            val bundle = Bundle()
            // The request's bundle is nested under "Za.d" inside an outer bundle, and the outer
            // bundle travels as the intent's "d" extra.
            bundle.putBundle("Za.d", restoreRequest.toBundle())
            val intent = Intent(context, RestoreWorker::class.java)
            intent.putExtra("t", uid)
            intent.putExtra("d", bundle)
            // The restore controller starts the worker from this intent; this fragment does not.
            restoreController.enqueueRestore(context, intent)
        } else if (resultCode == 10) {
            // The password dialog reports a missing customer number with result code 10
            displayMissingPasswordDialog()
        }
    }

    private fun setupCallCsLink() {
        val activity = activity ?: return
        val context = context ?: return
        val callUsDetails = getString(
            R.string.call_driver_cs,
            getString(R.string.your_supplier),
            getString(R.string.instance_name)
        )

        binding.callCsText.apply {
            // LinkMovementMethod lets the link spans receive taps. Without it the text still
            // shows, but tapping the link does nothing.
            movementMethod = LinkMovementMethod.getInstance()
            // Tapping the link calls the private onCallCsLinkClick with the context and activity
            // captured above.
            text = callUsDetails.link({ view ->
                onCallCsLinkClick(context, activity, view)
            })
        }
    }

    private fun setupManuallyItem() {
        binding.instanceNameInput.setTextChangedListener { updateBtn() }
        updateBtn()
        binding.continueButton.setOnClickListener { onManualItemClick(it) }
    }

    private fun onManualItemClick(view: View) {
        // The clicked view is not used; any click opens the password dialog.
        displayPasswordDialog()
    }

    private fun onCallCsLinkClick(context: Context, activity: FragmentActivity, view: View) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = context.phoneUri
        activity.startActivity(intent)
    }

    private fun dismissPasswordDialog() {
        // Does nothing when the fragment state is not valid. Otherwise it dismisses whatever
        // DialogFragment findDialog returns.
        if (!isStateValid) return
        findDialog<DialogFragment>(parentFragmentManager)?.dismiss()
    }

    fun updateAppIdError(visible: Boolean, appException: AppException?) {
        val context = context ?: return
        // With visible true and an exception, the field's error message comes from the exception's
        // dialog model. With visible true and a null exception, the field stays as it is. With
        // visible false, an existing error is cleared, and nothing happens if there is none.
        if (visible || binding.instanceNameInput.hasError()) {
            if (visible) {
                if (appException != null) {
                    val dialogModel = appException.buildDialogModel(context)
                    binding.instanceNameInput.setErrorMessage(dialogModel.errorMessage)
                }
            } else {
                binding.instanceNameInput.clearError()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is logged with both its request code and result code before it is
        // dispatched.
        AppLog.logInfo(
            TAG,
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            true
        )
        // 4059: app id check, 3004: password dialog, 4102: wrong password
        when (requestCode) {
            4059 -> {
                // The password dialog is closed first, and then any AppException found under
                // "returnPackage" is shown on the input. resultCode is not checked for this
                // request code.
                dismissPasswordDialog()
                val exception = data?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelableExtraCompat(
                            it,
                            "returnPackage",
                            AppException::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        (it.getParcelableExtra("returnPackage") as? AppException)
                    }
                }
                updateAppIdError(visible = true, appException = exception)
            }
            3004 -> {
                onEnterPasswordDialogResult(resultCode, data)
            }
            4102 -> {
                displayWrongPassword(data)
            }
            else -> {
                // Any unknown request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun displayPasswordDialog() {
        // Focus moves to focusAnchor before the dialog opens.
        binding.focusAnchor.requestFocus()
        val title = getString(R.string.enter_password)
        val subTitle = getString(R.string.enter_password_msg, getString(R.string.app_name))
        // The dialog is attached with request code 3004, so its answer arrives in onActivityResult
        // and goes on to onEnterPasswordDialogResult. resetPassword is false.
        showDialog(
            titleAndMessage = TextAndMessage(title, subTitle),
            resetPassword = false
        ).attachTarget(this, 3004)
    }
}
