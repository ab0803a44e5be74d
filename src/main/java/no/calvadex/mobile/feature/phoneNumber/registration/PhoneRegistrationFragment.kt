/*
 * Shows the phone-registration screen as a Compose view and runs its background work through
 * CoroutineLauncher. Each launch pairs a task (profile load, country-code fetch, consent load or
 * consent update) with a callback owner built from this fragment and its controllers. onCreate
 * creates the view model and the three controllers, and every later launch reads those lateinit
 * fields. Data and consents are fetched again on each resume and after some activity results.
 * Consent edits are written from the view model's dataAndConsents, and the refresh flag is kept in
 * Compose state.
 */
package no.calvadex.mobile.feature.phoneNumber.registration

import analytics.logEvent
import app.account.ConsentLoader
import app.account.ConsentUpdate
import app.account.ProfileLoader
import app.authentication.PhoneRegistrationSource
import app.consent.DataAndConsents
import app.consent.Consent
import app.purchase.ActionCallback
import app.purchase.FragmentCallback
import app.ui2.AppLog
import app.ui3.FragmentErrorStateHandler
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import launch.CoroutineLauncher
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import phone.registration.ConsentLoadTask
import phone.registration.PhoneRegistrationContent
import signup.phone.CountryCodeFetcher
import signup.phone.OnboardingViewModel

class PhoneRegistrationFragment : FragmentControllerBase() {
    companion object {
        private val TAG = PhoneRegistrationFragment::class.java.name
    }

    /**
     * Read from the fragment arguments on first access and cached after that, so later changes to
     * the arguments are not seen.
     */
    val registrationSource by lazy {
        PhoneRegistrationSource.getType(arguments)
    }

    /**
     * Compose state, so content that reads isRefreshing recomposes when either isRefreshing or
     * setRefreshing changes it. It starts as false.
     */
    private var isRefreshingState by
        mutableStateOf(false)
    var isRefreshing
        get() = isRefreshingState
        // The plain setter name is taken by setRefreshing below, which does the same.
        @JvmName("assignRefreshing") set(value) { isRefreshingState = value }

    /**
     * The three controllers are assigned in onCreate. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var offlinePageController: FragmentErrorStateHandler

    lateinit var phoneNumberViewModel: OnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        val viewModelProvider =
            ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras,
            )
        // The provider is built on this fragment's own viewModelStore, not the activity's, so the
        // view model is shared only with whatever else uses this fragment's store.
        phoneNumberViewModel = viewModelProvider[OnboardingViewModel::class]

        offlineSnackbarController =
            addController(
                OfflineSnackbarController(this@PhoneRegistrationFragment),
            )
        dialogController =
            addController(
                PasswordErrorController(
                    this@PhoneRegistrationFragment,
                    dataStoreManager,
                    fragmentTraceId,
                ),
            )
        offlinePageController =
            addController(
                FragmentErrorStateHandler(
                    this@PhoneRegistrationFragment,
                    R.id.fragment_PhoneRegistrationFragment_disabledPage,
                ),
            )

        super.onCreate(savedInstanceState)
    }

    /**
     * The Compose content is given the fragment instance itself rather than the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            PhoneRegistrationContent(this@PhoneRegistrationFragment)
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including each return from another activity, so the screen's
        // data is reloaded every time it comes back to the front.
        fetchDataAndConsents()
    }

    /**
     * Launches CountryCodeFetcher with an ActionCallback owner. If the fragment has no context,
     * nothing is launched and the call returns without any sign of it.
     */
    fun addPhoneNumber() {
        context?.let {
            CoroutineLauncher.launch(
                app = dataStoreManager,
                traceId = fragmentTraceId,
                owner =
                    ActionCallback(
                    it,
                    this@PhoneRegistrationFragment,
                    dialogController,
                    offlineSnackbarController,
                    2,
                ),
                task =
                    CountryCodeFetcher(
                    dataStoreManager = dataStoreManager,
                    traceId = fragmentTraceId,
                ),
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        AppLog.logInfo(
            TAG,
            "Got activityResult requestCode $requestCode and resultCode: $resultCode",
            logToErrorHandler = true,
        )
        // Only request codes 4079 and 4080 are handled here, and every other code goes to the base
        // class. For 4079, only RESULT_OK triggers a refetch, and any other result does nothing.
        when (requestCode) {
            4079 -> {
                if (resultCode == Activity.RESULT_OK) {
                    fetchDataAndConsents()
                }
            }

            4080 -> {
                when (resultCode) {
                    // With RESULT_OK, an attached DataAndConsents is written back to the server.
                    // RESULT_OK without the extra, or any other result code, falls back to a
                    // refetch.
                    Activity.RESULT_OK -> {
                        // The extra is read under the same "DataAndConsents" key that
                        // writeDataAndConsent puts into its bundle.
                        val dataAndConsents =
                            data?.getParcelableExtra<DataAndConsents>(
                                "DataAndConsents",
                            )

                        // writeDataAndConsent returns Unit, which is not null, so the run branch
                        // executes only when the extra is missing.
                        dataAndConsents?.let {
                            writeDataAndConsent(dataAndConsents)
                        } ?: run {
                            // if we have no consents to update, just fetch
                            fetchDataAndConsents()
                        }
                    }

                    else -> {
                        fetchDataAndConsents()
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Unlike the other launches in this class, the owner here gets the error-page controller
     * instead of the snackbar controller. With no context, nothing is launched.
     */
    fun fetchDataAndConsents() {
        context?.let {
            CoroutineLauncher.launch(
                app = dataStoreManager,
                traceId = fragmentTraceId,
                owner =
                    FragmentCallback(
                    it,
                    this@PhoneRegistrationFragment,
                    dialogController,
                    offlinePageController,
                ),
                task =
                    ProfileLoader(
                    dataStoreManager = dataStoreManager,
                    traceId = fragmentTraceId,
                ),
            )
        }
    }

    /**
     * This does the same thing as the isRefreshing setter, since both write isRefreshingState.
     */
    fun setRefreshing(refreshing: Boolean) {
        isRefreshingState = refreshing
    }

    /**
     * The "unreg_phone" event is logged only when there is a context, a phone number and the
     * consent is required. For example, a required consent with a number whose countryCode()
     * returns a value logs a map with one "country" entry. A missing country code logs an empty
     * map, and a non-required consent logs nothing.
     */
    fun removeConsent(consent: Consent) {
        val myContext = context
        val phoneNo = phoneNumberViewModel.dataAndConsents.phoneNumber
        if (myContext != null && phoneNo != null && consent.required) {
            val m: MutableMap<String, String> = mutableMapOf()
            phoneNo.countryCode()?.let {
                m["country"] = it
            }
            myContext.logEvent(fragmentTraceId, "unreg_phone", m)
        }

        // The consent load launches whenever a context exists, whether or not the event above was
        // logged. ConsentLoader receives only the consent id.
        context?.let {
            CoroutineLauncher.launch(
                app = dataStoreManager,
                traceId = fragmentTraceId,
                owner =
                    ConsentLoadTask(
                    it,
                    this@PhoneRegistrationFragment,
                    dialogController,
                    offlineSnackbarController,
                    it.getString(R.string.loading),
                ),
                task =
                    ConsentLoader(
                    consentId = consent.consentId,
                    dataStoreManager = dataStoreManager,
                    traceId = fragmentTraceId,
                ),
            )
        }
    }

    /**
     * The same dataAndConsents object goes to the owner, inside a bundle under "DataAndConsents",
     * and to the ConsentUpdate task. Nothing is launched without a context.
     */
    private fun writeDataAndConsent(dataAndConsents: DataAndConsents) {
        context?.let {
            val activityIntent =
                Bundle().apply {
                    putParcelable(
                        "DataAndConsents",
                        dataAndConsents,
                    )
                }
            CoroutineLauncher.launch(
                app = dataStoreManager,
                traceId = fragmentTraceId,
                owner =
                    ConsentLoadTask(
                    it,
                    this@PhoneRegistrationFragment,
                    activityIntent,
                    dialogController,
                    offlineSnackbarController,
                    it.getString(R.string.loading),
                ),
                task =
                    ConsentUpdate(
                    dataStoreManager = dataStoreManager,
                    traceId = fragmentTraceId,
                    dataAndConsents = dataAndConsents,
                ),
            )
        }
    }

    /**
     * Copies the view model's data and replaces every consent whose consentId matches, keeping the
     * list order. For example, with [A, B] and an edited B', the result is [A, B']. If no id
     * matches, the unchanged data is still written.
     */
    fun addConsent(consent: Consent) {
        val holder =
            phoneNumberViewModel.dataAndConsents.copy(
                consents =
                    phoneNumberViewModel.dataAndConsents.consents.map {
                        if (it.consentId == consent.consentId) {
                            consent
                        } else {
                            it
                        }
                    },
            )
        writeDataAndConsent(holder)
    }
}
