/*
 * Runs the phone-number step of registration in Compose, backed by a fragment-scoped
 * OnboardingViewModel. onCreate seeds that view model with DataAndConsents from the launching
 * intent. The intent must also carry a CountryCode under "T8.b" when it is read, and may carry a
 * PhoneRegistrationSource name. A missing required extra throws IllegalStateException. The
 * country-code picker is started through pickPhoneCountryCodeLauncher, and its OK result updates
 * the view model. onContinue hands off to PhoneNumberSupplier.
 */
package no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.consent.DataAndConsents
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import countries.Country as CountryCode
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import signup.phone.OnboardingViewModel
import app.authentication.PhoneNumberScreenContent
import app.authentication.PhoneNumberSupplier
import app.authentication.PhoneRegistrationSource

class RegistrationEnterPhoneNumberFragment : FragmentControllerBase() {
    companion object {
        const val TAG = "no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment"
    }

    lateinit var phoneNumberViewModel: OnboardingViewModel
    lateinit var dialogController: PasswordErrorController
    lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Registered in a property initializer, so registration happens at construction, before the
     * fragment is started, as registerForActivityResult requires.
     */
    val pickPhoneCountryCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { onPickCountryCodeResult(it) }
    )
    /**
     * Continue, once the number is accepted, asks for the SMS code ([PhoneNumberSupplier] kind 0).
     */
    val onContinue: () -> Unit = { PhoneNumberSupplier(this, 0).invoke() }

    /**
     * Throws when the fragment is detached or the extra is absent, so callers need an attached
     * fragment whose activity was launched with a country code.
     */
    fun countryCodeFromIntent(): CountryCode {
        return activity?.intent?.getParcelableExtra<CountryCode>("T8.b")
            ?: throw IllegalStateException("CountryCode cannot be null")
    }

    private fun dataAndConsentsFromIntent(): DataAndConsents {
        return activity?.intent?.getParcelableExtra<DataAndConsents>("DataAndConsents")
            ?: throw IllegalStateException("DataAndConsents cannot be null")
    }

    /**
     * A missing extra yields UNKNOWN. A string that names no constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun phoneRegistrationSourceFromIntent(): PhoneRegistrationSource {
        return activity?.intent?.getStringExtra(PhoneRegistrationSource.INTENT_PARAMETER_KEY)
            ?.let { PhoneRegistrationSource.valueOf(it) }
            ?: PhoneRegistrationSource.UNKNOWN
    }

    /**
     * Cancelled results, and OK results without a country, are ignored, so the current country
     * code stays.
     */
    private fun onPickCountryCodeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getParcelableExtra<CountryCode>("T8.b")
                ?.let { phoneNumberViewModel.setCountryCode(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs on every onCreate, including recreation, and before super.onCreate. An intent
        // without DataAndConsents therefore fails here, before any view exists.
        phoneNumberViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[OnboardingViewModel::class].apply {
            setDataAndConsents(dataAndConsentsFromIntent())
        }
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(inflater.context).apply {
            setContent { PhoneNumberScreenContent(fragment = this@RegistrationEnterPhoneNumberFragment) }
        }
    }
}
