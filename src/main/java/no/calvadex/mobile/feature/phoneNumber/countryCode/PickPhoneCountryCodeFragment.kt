/*
 * Lets the user pick a phone country code from a Compose list and returns the choice to the
 * calling activity as an activity result. The content calls doFilter for searches and
 * fetchCountryCodes for loading. Both delegate to a fragment-scoped CountryCodeViewModel, with
 * error handlers built from the controllers added in onCreate. A pick ends in setResultAndFinish,
 * which puts the Country parcelable under "T8.b". cancelAndFinish returns RESULT_CANCELED with no
 * data. RegistrationEnterPhoneNumberFragment reads the result under that same key.
 */
package no.calvadex.mobile.feature.phoneNumber.countryCode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.countrycode.ui.CountryCodePickerContent
import app.countrycode.ui.CountryCodeViewModel
import app.countrycode.ui.FragmentActionHandler
import countries.Country as CountryCode
import app.purchase.FragmentCallback
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase

class PickPhoneCountryCodeFragment : FragmentControllerBase() {
    companion object {
        private const val TAG = "no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment"
    }

    /**
     * Created in onCreate from this fragment's own ViewModelStore, so it lives as long as this
     * fragment rather than the activity.
     */
    lateinit var phoneCountryCodeViewModel: CountryCodeViewModel
    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var offlinePageController: FragmentErrorStateHandler

    fun cancelAndFinish() { activity?.apply { setResult(Activity.RESULT_CANCELED); finish() } }
    /**
     * Does nothing when detached. Otherwise each search is routed with a FragmentActionHandler
     * that reports through the dialog and snackbar controllers.
     */
    fun doFilter(searchTerm: String) {
        context?.let { ctx ->
            phoneCountryCodeViewModel.searchCountryCodes(searchTerm, dataStoreManager, fragmentTraceId,
                FragmentActionHandler(ctx, this, dialogController, offlineSnackbarController, 0))
        }
    }
    /**
     * Unlike doFilter, this uses a FragmentCallback wired to the offline page controller instead
     * of the snackbar controller.
     */
    fun fetchCountryCodes(searchText: String) {
        context?.let { ctx ->
            val handler = FragmentCallback(ctx, this, dialogController, offlinePageController)
            phoneCountryCodeViewModel.fetchCountryCodes(searchText, dataStoreManager, fragmentTraceId, handler)
        }
    }
    fun setResultAndFinish(phoneCountryCode: CountryCode) {
        // The extra key must match what the caller reads. Changing it means changing
        // RegistrationEnterPhoneNumberFragment too.
        activity?.apply { setResult(Activity.RESULT_OK, Intent().putExtras(Bundle().apply { putParcelable("T8.b", phoneCountryCode) })); finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and all three controllers are assigned before super.onCreate, so every
        // lateinit field is set before the view and its callbacks exist.
        phoneCountryCodeViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[CountryCodeViewModel::class]
        offlinePageController = addController(FragmentErrorStateHandler(this, R.id.bottomNavigationView))
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(inflater.context).apply {
            setContent { CountryCodePickerContent(fragment = this@PickPhoneCountryCodeFragment) }
        }
    }
}
