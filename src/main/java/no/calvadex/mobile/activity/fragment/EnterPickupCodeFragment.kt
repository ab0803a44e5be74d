/*
 * Runs the screen where the user types a nine-character pickup code, validates it and downloads
 * the ticket. Each text change re-evaluates the next button. The button, a code arriving in the
 * activity intent and a successful new-password result all lead to
 * validatePickupCodeAndDownloadTicket, which passes the code to PickupUseCases.validateCode with
 * callbacks. The public methods handle outcomes. handleGetPickupCodeDetailsResponseCode puts known
 * code errors on the input. downloadAndShowTicket asks for a password when none is saved, shows a
 * progress dialog and calls PickupUseCases.downloadCode. Both controllers are created in onCreate
 * and shared by every validate and download callback.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import callbacks.DownloadCodeCallbacks
import app.loading.findLoadingDialog as findProgressFragmentIfVisible
import app.loading.createLoadingDialog as newProgressFragment
import contact.customerServicePhoneUri
import app.ui3.PasswordErrorController
import app.ui3.OfflineSnackbarController
import app.model.parcel.FeatureFlags as ErrorHandlingConfig
import app.model.parcel.TextAndMessage as TitleAndMessage
import html.HtmlUtil
import instances.AppInstance
import app.ui2.AppLog as Log
import app.error.MessageCode
import no.calvadex.mobile.activity.ListRestoreActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.EnterPickupCodeFragmentBinding
import ui.isCurrentFragment
import util.isConnectedToInternet
import ui.noNetworkError
import extensions.viewBinding
import usecases.PickupUseCases
import util.toTitleCase
import extensions.normalize
import no.calvadex.mobile.activity.fragment.FragmentCallbacks as ValidatePickupCodeCallbacks
import no.calvadex.mobile.activity.fragment.FragmentCallbacks

class EnterPickupCodeFragment : FragmentControllerBase(2131558505) {

    /**
     * This is lateinit and assigned only in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    private val binding by viewBinding(EnterPickupCodeFragmentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers are added before super.onCreate, so they are already registered when
        // the base class's onCreate runs.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }
    //region - Launchers
    private val newPasswordResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // On RESULT_OK from the new-password screen, the code still in the input is validated
            // again. This resumes the flow that downloadAndShowTicket stopped to ask for a
            // password.
            validatePickupCodeAndDownloadTicket()
        }
    }
    //endregion

    //region - Override essentials
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickupCodeInput()
        binding.nextBtn.setOnClickListener { onNextBtnClick() }
        setupDownloadFromPreviousAppPanel()
        setupInstanceName()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Recomputed after restore so the button matches whatever text and error state the input
        // brought back.
        updateNextBtn()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume. handlePickupCode removes the extra once it is used, so the same
        // intent code is submitted only once.
        activity?.intent?.let { intent ->
            handlePickupCode(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.debug(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
        // Request code 4044 gets the same handling as the new-password launcher: RESULT_OK re-runs
        // validation. Any other request code goes to the base class.
        when (requestCode) {
            4044 -> {
                if (resultCode == Activity.RESULT_OK) {
                    validatePickupCodeAndDownloadTicket()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
    //endregion

    //region - Public methods
    fun updateDownloadCodeErrorMessage(titleAndMessage: TitleAndMessage?) {
        // A null argument clears the error only if one is showing. With nothing showing, it
        // returns early without touching the button. A non-null argument replaces the error text
        // with its message. Either change then re-runs updateNextBtn, which keeps the button
        // disabled while an error is visible.
        with(binding.pickupCodeInput) {
            if (titleAndMessage == null) {
                if (isErrorVisible) {
                    resetErrorState()
                } else {
                    return
                }
            } else {
                setErrorMessage(titleAndMessage.getMessage())
            }
            updateNextBtn()
        }
    }

    fun handleGetPickupCodeDetailsResponseCode(messageCode: MessageCode): Boolean {
        // False means the code was not handled here. Either this fragment is not current, or the
        // code is not one of the four pickup-code sources listed below. Those four put their
        // message on the input and return true.
        if (!isCurrentFragment) {
            return false
        }

        when (messageCode.kildeKode) {
            "PICKUP_CODE_EXPIRED",
            "PICKUP_CODE_UNKNOWN",
            "PICKUP_CODE_ALREADY_USED",
            "PICKUP_CODE_NO_BUYER_PICKUP" -> {
                updateDownloadCodeErrorMessage(messageCode.titleAndMessage)
                return true
            }

            else -> {
                return false
            }
        }
    }

    fun downloadAndShowTicket() {
        if (!isCurrentFragment) {
            return
        }

        // Without a context nothing happens, and neither the dialog nor the download starts.
        context?.let { context ->
            if (!context.isConnectedToInternet) {
                context.noNetworkError()
            }

            // No password saved yet: ask for a new one before downloading
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            // The default of 0 also covers a missing key, so an absent timestamp counts as no
            // saved password. The method returns after launching, and the download is not
            // attempted until the launcher's result triggers a new validation.
            if (preferences.getLong("passwordPref.lastSaved", 0L) == 0L) {
                newPasswordResultLauncher.launch(
                    NewPasswordIntentFactory.createIntent(
                        context,
                        NewPasswordMode.NEW_PASSWORD_PRIMARY
                    )
                )
                return
            }

            // A progress dialog is created only when none is visible yet, so repeated calls do not
            // stack dialogs. It is attached to this fragment with request code 3411.
            if (parentFragmentManager.findProgressFragmentIfVisible() == null) {
                newProgressFragment(getString(2131951982)).attachTarget(this, 3411)
            }

            // Downloads using the code currently in the input. Success and errors come back
            // through DownloadCodeCallbacks, which is built with both controllers.
            PickupUseCases.downloadCode(
                binding.pickupCodeInput.inputText,
                dataStoreManager,
                fragmentTraceId,
                DownloadCodeCallbacks(context, this, dialogController, offlineSnackbarController, 4)
            )
        }
    }

    private fun validatePickupCodeAndDownloadTicket() {
        val pickupCode = binding.pickupCodeInput.inputText
        val context = context ?: return
        // FragmentCallbacks (also imported under the ValidatePickupCodeCallbacks alias) gets an
        // ErrorHandlingConfig. That config starts from DEFAULT with "INSTANCE_BLOCKED" set to
        // false.
        PickupUseCases.validateCode(
            pickupCode,
            dataStoreManager,
            fragmentTraceId,
            ValidatePickupCodeCallbacks(
                context,
                this,
                dialogController,
                offlineSnackbarController,
                ErrorHandlingConfig(ErrorHandlingConfig.DEFAULT, mapOf("INSTANCE_BLOCKED" to false))
            )
        )
    }
    //endregion

    //region - Private methods
    private fun setupDownloadFromPreviousAppPanel() {
        context?.let { context ->
            val instance = AppInstance.fetchAvailableNextInstance()
            // When fetchAvailableNextInstance returns null, the button gets a null left icon.
            // Otherwise the instance's icon resource is loaded as a drawable.
            val icon = if (instance == null)
                null
            else
                ContextCompat.getDrawable(context, instance.icon)

            binding.restoreFromPreviousAppBtn.apply {
                setLeftIcon(icon)
                setOnClickListener {
                    startActivity(Intent(context, ListRestoreActivity::class.java))
                }
            }
        }
    }

    private fun setupInstanceName() {
        // With no context this falls back to "", so the template without a name is used then as
        // well.
        val instanceName = context?.let { context ->
            val inpInInstance = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString("INP.IN", "") ?: ""
            // An empty or missing INP.IN value leaves instanceName empty, which selects the text
            // variant without an instance name. The name is stored encrypted (saveInstance), so it
            // is read back through normalize.
            inpInInstance.normalize().toTitleCase()
        } ?: ""

        binding.callCsLinkTxt.apply {
            if (instanceName.isEmpty()) {
                text = getString(
                    2131951741,
                    getString(2131951686),
                    getString(2131952645)
                )
            } else {
                // The named template takes the same two inner strings plus the title-cased
                // instanceName as its third format argument.
                text = getString(
                    2131951742,
                    getString(2131951686),
                    getString(2131952645), instanceName
                )
            }

            // Without LinkMovementMethod, the clickable spans produced by replaceAllHyperlink
            // below would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            // The links in the text dial customer service
            text = HtmlUtil.replaceAllHyperlink(text.toString(), View.OnClickListener {
                val intent = Intent("android.intent.action.DIAL")
                intent.data = customerServicePhoneUri(context)
                startActivity(intent)
            })
        }
    }

    private fun setupPickupCodeInput() {
        with(binding.pickupCodeInput) {
            // Every text change re-checks the next button, so it enables as soon as exactly nine
            // characters are present and no error is shown.
            setTextChangedListener { updateNextBtn() }
        }
    }

    fun onNextBtnClick() {
        // Clicks that arrive while another fragment is current are ignored.
        if (!isCurrentFragment) {
            return
        }

        binding.contentContainer.requestFocus()
        binding.pickupCodeInput.clearInputFocus()

        validatePickupCodeAndDownloadTicket()
    }

    private fun handlePickupCode(intent: Intent) {
        // Only a code of exactly nine characters is used, the same length updateNextBtn requires.
        // Other lengths stay in the intent untouched. The work is posted to run later on the UI
        // thread, and does nothing if the view is null. isAdded is checked again because the
        // fragment may have been detached by then.
        val pickupCode = intent.getStringExtra(PICKUP_CODE)
        if (pickupCode != null && pickupCode.length == 9) {
            view?.post {
                if (isAdded) {
                    intent.removeExtra(PICKUP_CODE)
                    binding.pickupCodeInput.inputText = pickupCode
                    validatePickupCodeAndDownloadTicket()
                }
            }
        }
    }

    fun updateNextBtn() {
        // Example: "ABC123456" (nine characters) with no error enables the button. Eight
        // characters, or any visible error, disables it.
        binding.nextBtn.isEnabled = binding.pickupCodeInput.inputText.length == 9 && !binding.pickupCodeInput.isErrorVisible
    }
    //endregion

    companion object {
        /** The customer service link's click, as the shared click dispatcher calls it: the dialer with the number. */
        @JvmStatic
        fun dialCustomerService(link: android.widget.TextView, fragment: EnterPickupCodeFragment, view: View) {
            val intent = Intent("android.intent.action.DIAL")
            intent.data = customerServicePhoneUri(link.context)
            fragment.startActivity(intent)
        }

        /** The restore-from-previous-app button's click, as the shared click dispatcher calls it. */
        @JvmStatic
        fun onDownloadFromPreviousAppClick(fragment: EnterPickupCodeFragment, context: Context, view: View) =
            fragment.startActivity(Intent(context, ListRestoreActivity::class.java))

        /** The next button's click ([onNextBtnClick]), as the shared click handler calls it. */
        @JvmStatic
        fun onNextButtonClick(fragment: EnterPickupCodeFragment, view: View) = fragment.onNextBtnClick()

        private val TAG = EnterPickupCodeFragment::class.java.name
        /**
         * This is the intent extra key that handlePickupCode reads and then removes.
         */
        private const val PICKUP_CODE = "pcc"
    }
}
