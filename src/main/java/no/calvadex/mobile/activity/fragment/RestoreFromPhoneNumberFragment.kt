/*
 * Lets a user restore tickets by entering a phone number, with the screen drawn in Compose by
 * RestorePhoneNumberContent. onCreate seeds the view model with the DataAndConsents from the
 * starting intent. It then adds the offline snackbar and password error controllers before the
 * base onCreate runs. Typed text is kept in enteredPhoneNumber until submitPhoneNumber parses it
 * with the view model's calling code. onContinue then sends a VerificationCodeRequest, and its
 * outcome goes to an ActionCallback built with both controllers. The country picker answers
 * through pickPhoneCountryCodeLauncher, which updates the view model's country code.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.account.VerificationCodeRequest
import app.consent.DataAndConsents
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import countries.Country
import helpers.singleResponse
import app.purchase.ActionCallback
import signup.phone.OnboardingViewModel as PhoneNumberViewModel
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import android.content.Context
import no.calvadex.mobile.activity.RestoreFromPhoneNumberActivity
import app.authentication.PhoneRegistrationSource
import androidx.compose.runtime.MutableState
import app.context.UiUtils
import no.calvadex.mobile.activity.PickPhoneCountryCodeActivity
import no.calvadex.mobile.exception.AppException

class RestoreFromPhoneNumberFragment : FragmentControllerBase() {
    companion object {
        val TAG = "no.calvadex.mobile.activity.fragment.RestoreFromPhoneNumberFragment"

        /**
         * Opens the screen that restores tickets from a phone number, with the country code and
         * the consents it reads back from its intent, and where the flow was started from.
         */
        @JvmStatic
        fun newStartIntent(
            context: Context,
            country: Country,
            dataAndConsents: DataAndConsents,
            source: PhoneRegistrationSource,
        ): Intent =
            Intent(context, RestoreFromPhoneNumberActivity::class.java)
                .putExtra("T8.b", country)
                .putExtra("DataAndConsents", dataAndConsents)
                .putExtra(PhoneRegistrationSource.KEY, source.name)

        private fun onCountryCodePicked(
            fragment: RestoreFromPhoneNumberFragment,
            result: ActivityResult
        ) {
            // A result other than RESULT_OK, or one with no Country under "T8.b", leaves the
            // country code unchanged.
            if (result.resultCode == Activity.RESULT_OK) {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Country>("T8.b")?.let { countryCode ->
                    fragment.phoneNumberViewModel.setCountryCode(countryCode)
                }
            }
        }
    }

    lateinit var phoneNumberViewModel: PhoneNumberViewModel

    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var dialogController: PasswordErrorController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model comes from this fragment's viewModelStore, so it survives configuration
        // changes. Even so, setDataAndConsents is called again with the intent's data on every
        // onCreate.
        phoneNumberViewModel = ViewModelProvider.create(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[PhoneNumberViewModel::class].also {
            it.setDataAndConsents(dataAndConsentsFromIntent())
        }
        offlineSnackbarController =
            addController(
                OfflineSnackbarController(
                    this
                )
            )
        dialogController = addController(
            PasswordErrorController(
                fragment = this,
                dataStoreManager = getDataStoreManager(),
                traceId = getFragmentTraceId()
            )
        )

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // The fragment itself is passed to RestorePhoneNumberContent as the content of a
        // ComposeView.
        return ComposeView(inflater.context).apply {
            setContent {
                RestorePhoneNumberContent(this@RestoreFromPhoneNumberFragment)
            }
        }
    }

    internal fun onContinue() {
        val c = context
        val phoneNumber = phoneNumberViewModel.dataAndConsents.phoneNumber
        // Nothing is sent when the fragment is detached or when the view model holds no phone
        // number.
        if ((c != null) && (phoneNumber != null)) {
            val dataStoreManager = getDataStoreManager()
            val traceId = getFragmentTraceId()
            // The request and the callback share one trace id, taken from getFragmentTraceId.
            dataStoreManager.singleResponse(
                traceId = traceId,
                completion = ActionCallback(
                    context = c,
                    fragment = this,
                    passwordErrorController = dialogController,
                    offlineSnackbarController = offlineSnackbarController
                ),
                servicePromise = VerificationCodeRequest(
                    dataStoreManager = dataStoreManager,
                    traceId = traceId,
                    phoneNumber = phoneNumber
                )
            )
        }
    }

    /** The phone number as typed, without the country's calling code. */
    private var enteredPhoneNumber = ""

    /** Opens the country picker; its answer sets the calling code (onCountryCodePicked). */
    internal fun showCountryCodePicker(context: Context) {
        pickPhoneCountryCodeLauncher.launch(Intent(context, PickPhoneCountryCodeActivity::class.java))
    }

    /** Keeps the number as typed, for [submitPhoneNumber]. */
    internal fun onPhoneNumberChanged(phoneNumber: String) {
        enteredPhoneNumber = phoneNumber
    }

    /**
     * Checks the typed number with the chosen calling code (as the registration screen does) and,
     * when it can receive an SMS, stores it and asks for the verification code ([onContinue]);
     * otherwise [errorState] gets the number-format message.
     */
    internal fun submitPhoneNumber(context: Context, errorState: MutableState<AppException?>) {
        // If no country is selected, or the country has no calling code number, phoneNumber stays
        // null and is still passed on.
        val callingCode = phoneNumberViewModel.countryCode?.getCountryCodeNumber()
        val phoneNumber = if (callingCode != null) UiUtils.parsePhoneNumber(callingCode, enteredPhoneNumber) else null
        // The parsed number (or null), onContinue wrapped in a lambda, and the value returned by
        // Ab.f_2 all go to the view model's submitPhoneNumber.
        phoneNumberViewModel.submitPhoneNumber(phoneNumber, { onContinue() }, Ab.f_2(phoneNumber, context, errorState, 9))
    }

    @Suppress("DEPRECATION")
    internal fun countryCodeFromIntent(): Country {
        // Throws when the fragment has no activity or when the intent lacks "T8.b", the key that
        // newStartIntent writes.
        return activity?.intent?.getParcelableExtra("T8.b")
            ?: throw IllegalStateException("CountryCode cannot be null")
    }

    @Suppress("DEPRECATION")
    private fun dataAndConsentsFromIntent(): DataAndConsents {
        // Called during onCreate, so a start intent without "DataAndConsents" fails as soon as the
        // fragment is created.
        return activity?.intent?.getParcelableExtra("DataAndConsents")
            ?: throw IllegalStateException("DataAndConsents cannot be null")
    }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the fragment is created. Each result goes to the companion's
     * onCountryCodePicked.
     */
    val pickPhoneCountryCodeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) {
        onCountryCodePicked(this@RestoreFromPhoneNumberFragment, it)
    }
}
