/*
 * Gates a city bike web page behind several checks, then starts loading it. onCreate registers the
 * page controllers, and onViewCreated runs checkPassword and then setupWebView. checkPassword
 * checks accepted terms, then region, then location permission. The permission outcome is kept in
 * locationPermissionState and copied into the host activity's intent under PERMISSION_STATE, so
 * onViewStateRestored can read it back. onResume acts on that state by loading or showing an error
 * card. onActivityResult routes each started screen's request code back into the terms, payment or
 * reload path. displayWebView then checks location services and connectivity before it asks
 * readCityBikeAgreement for data.
 */
package no.calvadex.mobile.activity.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.authentication.AuthenticatedRequestCallback as UpdatePasswordCallback
import screen.DataCallback as CityBikeTicketsDataCallback
import commands.updatePassword
import app.environment.AppEnvironment as Environment
import app.ui3.PasswordErrorController
import app.ui3.FragmentErrorStateHandler as OfflinePageController
import app.ui3.OfflineSnackbarController
import app.ui3.PaymentResultHandler as PaymentController
import app.cache.RefreshMode as PasswordUpdateFlow
import logging.Logger
import app.model.parcel.Authentication as NewPassword
import viewmodels.BottomNavTabViewModel
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.AbstractActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.CitybikeFragmentBinding
import app.account.FeatureFlag
import services.readCityBikeAgreement
import payment2.PaymentFlags as UpdateTicketsData
import toolbar.setToolbarTitle
import util.getAppPreferences
import util.hasAcceptedTerms
import util.isConnectedToInternet
import util.isLocationEnabled
import util.isTromsRegion
import util.openAppDetails
import util.parcelableExtra
import util.removeKey
import extensions.viewBinding

class CityBikeFragment : FragmentControllerBase(R.layout.citybike_fragment) {
    companion object {
        const val TAG = "CityBikeFragment"

        /**
         * Key under which the permission state is put in both the saved-instance bundle and the
         * activity intent extra; onViewStateRestored reads it only from the intent.
         */
        const val PERMISSION_STATE = "PERMISSION_STATE"

        // The error card button's handlers, in the form the merged Java CityBikeClickListener
        // calls them (see showErrorCard).

        @JvmStatic
        fun onOpenLocationSettingsClick(fragment: CityBikeFragment, view: View?) =
            fragment.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2001)

        /**
         * Uses request code 1, the only code onRequestPermissionsResult handles, so a result from
         * this button updates locationPermissionState.
         */
        @JvmStatic
        fun onPermissionRequestClick(fragment: CityBikeFragment, view: View?) =
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

        /**
         * Does nothing when the fragment is detached, since activity is then null.
         */
        @JvmStatic
        fun onOpenAppSettingsClick(fragment: CityBikeFragment, view: View?) {
            fragment.activity?.openAppDetails()
        }
    }

    /**
     * Scoped to the activity; cancelled 3027, 4073 and 4098 flows use previousTab from it to leave
     * this screen.
     */
    private val bottomNavTabViewModel: BottomNavTabViewModel by activityViewModels()

    /**
     * Public lateinit set in onCreate; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offlinePageController: OfflinePageController
    private lateinit var offlineSnackbarController: OfflineSnackbarController
    private lateinit var dialogController: PasswordErrorController
    /**
     * Built with dialogController as callbacks and offlineSnackbarController as helper, so those
     * two fields must be assigned before it in onCreate.
     */
    lateinit var paymentController: PaymentController

    val binding: CitybikeFragmentBinding by viewBinding(CitybikeFragmentBinding::bind)

    /**
     * Null means no permission outcome has been recorded yet; onResume then neither loads nor
     * shows a card.
     */
    private var locationPermissionState: LocationPermissionState? = null

    /**
     * Written only in onRequestPermissionsResult and null until the first request-code-1 result
     * arrives.
     */
    private var locationPermissionDeniedDoNotAskAgain: Boolean? = null
    private var locationPermissionDenied: Boolean? = null

    /**
     * While true, displayWebView returns at once; the 2027 and 4088 result handlers clear it
     * together with hasError to force a fresh load.
     */
    var webViewHasLoaded = false
    var hasError = false

    /**
     * Order matters: paymentController takes dialogController and offlineSnackbarController as
     * arguments, so those are created first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        offlinePageController = addController(
            OfflinePageController(
                fragment = this,
                containerId = R.id.citybike_fragment_container
            )
        )

        dialogController = addController(
            PasswordErrorController(
                fragment = this,
                dataStoreManager = dataStoreManager,
                traceId = fragmentTraceId
            )
        )

        offlineSnackbarController = addController(
            OfflineSnackbarController(
                fragment = this
            )
        )

        paymentController = addController(
            PaymentController(
                dataStoreManager = dataStoreManager,
                fragment = this,
                callbacks = dialogController,
                helper = offlineSnackbarController
            )
        )

        // Runs only after all four controllers are added and assigned, so the lateinit fields are
        // set before the base class's onCreate.
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // checkPassword may start the terms screen or a permission request without waiting, so
        // setupWebView still configures the view right after.
        checkPassword()
        setupWebView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A missing extra yields null, which onResume treats as no decision yet.
        locationPermissionState = activity?.intent?.parcelableExtra(PERMISSION_STATE)
    }

    override fun onResume() {
        super.onResume()

        val titleResource =
            if (featureFlagManager.isEnabled(FeatureFlag.NAVBAR_CITY_SCOOTER)) {
                R.string.main_menu_citybikescooter
            } else {
                R.string.main_menu_citybike
            }
        (requireActivity() as AbstractActivity).setToolbarTitle(titleResource, showBackButton = false)

        // Upgrades a recorded DENIED or DENIED_DO_NOT_ASK_AGAIN to GRANTED once the permission is
        // held. For example, a user opens app details from the card, grants location and returns,
        // and this resume then loads the page; a null state stays null even if the permission is
        // held.
        if (locationPermissionState != null && hasLocationPermission()) {
            locationPermissionState = LocationPermissionState.GRANTED
        }
        when (locationPermissionState) {
            LocationPermissionState.GRANTED -> {
                // Repeated resumes do not reload, because displayWebView stops when
                // webViewHasLoaded is true.
                displayWebView()
            }

            LocationPermissionState.DENIED -> {
                // Uses the same strings as the next case; only the type differs, and it picks the
                // button's action in showErrorCard.
                showErrorCard(
                    LocationError(
                        R.string.location_permission_title,
                        R.string.location_permission_message,
                        R.string.location_permission_open_settings_button,
                        LocationErrorType.DENIED
                        ))
            }

            LocationPermissionState.DENIED_DO_NOT_ASK_AGAIN -> {
                showErrorCard(
                    LocationError(
                        R.string.location_permission_title,
                        R.string.location_permission_message,
                        R.string.location_permission_open_settings_button,
                        LocationErrorType.DENIED_DO_NOT_ASK_AGAIN
                        ))
            }

            else -> {
                // No-op
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null state is stored as null.
        outState.putParcelable(PERMISSION_STATE, locationPermissionState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logDebug(
            TAG,
            "Got activityResult requestCode $requestCode/ resultCode: $resultCode",
            fragmentTraceId,
            true
            )
        when (requestCode) {
            // Both codes hand the result code and data to onSaveNewPasswordResult, which acts only
            // on RESULT_OK.
            2008,
            4034 -> {
                onSaveNewPasswordResult(resultCode, data)
            }
            // Started from onSaveNewPasswordResult; the reload happens whatever resultCode came
            // back.
            2027 -> {
                // New Agreement saved
                hasError = false
                webViewHasLoaded = false
                displayWebView()
            }

            // Cancelling returns the bottom navigation to the previous tab and pops this screen
            // off the back stack.
            3027 -> {
                if (resultCode == Activity.RESULT_OK) {
                    super.onActivityResult(requestCode, resultCode, data)
                } else {
                    bottomNavTabViewModel.selectTab(bottomNavTabViewModel.previousTab)
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            // On success the save time is recorded and the blocked key removed before the base
            // class sees the result.
            4073 -> {
                // New FormOfPayment saved
                if (resultCode == Activity.RESULT_OK) {
                    onNewFormOfPaymentSaved()
                    super.onActivityResult(requestCode, resultCode, data)
                } else {
                    bottomNavTabViewModel.selectTab(bottomNavTabViewModel.previousTab)
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
            // Result of the terms screen started by checkPassword.
            4098 -> {
                // NewPasswordFragment result
                if (resultCode == Activity.RESULT_OK) {
                    // The saved password accepts the terms that checkPassword asks for.
                    context?.let { app.context.AppHelpers.initBackupPreferences(it) }
                    // Only records or requests permission; whether the page or a card appears is
                    // decided later by onResume.
                    requestLocationPermission()
                } else {
                    bottomNavTabViewModel.selectTab(bottomNavTabViewModel.previousTab)
                    activity?.supportFragmentManager?.popBackStack()
                }
            }

            // Same code that displayWebView passes to showRetry when offline, so this handler
            // clears the flags and tries loading again.
            4088 -> {
                hasError = false
                webViewHasLoaded = false
                displayWebView()
            }

            else -> {
                // Every other code goes to the base class, including 2001 from the location
                // settings screen.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Hides the web view and shows a card when location services are off. Otherwise it shows a
     * retry when offline, or a progress state and an agreement request with a callback bound to
     * this fragment.
     */
    private fun displayWebView() {
        if (webViewHasLoaded) return

        val context = context ?: return

        // This method never makes the web view visible; it stays hidden while checks and loading
        // run.
        binding.cityBikeWebView.visibility = View.GONE

        // Returns after the card, so no agreement request is made while location services are off.
        if (!context.isLocationEnabled) {
            val titleRes = R.string.location_disabled_title
            val messageRes = if (featureFlagManager.isEnabled(FeatureFlag.NAVBAR_CITY_SCOOTER)) {
                R.string.citybike_no_location_service_scooter
            } else {
                R.string.citybike_no_location_service
            }
            showErrorCard(
                LocationError(
                    titleRes,
                    messageRes,
                    R.string.location_disabled_open_settings_button,
                    LocationErrorType.DISABLED
                    ))
            return
        } else {
            // Clears a card from an earlier failed check before going on.
            dismissErrorPanel()
        }

        if (!context.isConnectedToInternet) {
            binding.cityBikeWebView.visibility = View.GONE
            // The web view is already gone from above; this repeat leaves it hidden.
            offlinePageController.showRetry(4088, null)
        } else {
            offlinePageController.showProgress(R.string.loading_title)

            // The callback receives the context, this fragment and the value 4.
            val callback =
                CityBikeTicketsDataCallback(
                    context,
                    this,
                    4
                    )
            readCityBikeAgreement(
                dataStoreManager,
                fragmentTraceId,
                callback
                )
        }
    }

    /**
     * Undoes showErrorCard's visibility changes for all four card views; the button's click
     * listener is left as it was.
     */
    private fun dismissErrorPanel() {
        binding.apply {
            errorPanel.visibility = View.GONE
            errorTitle.visibility = View.GONE
            errorMessage.visibility = View.GONE
            errorButton.visibility = View.GONE
        }
    }

    /**
     * Fills the card from locationError and binds the button to the recovery action for its type.
     * It also stops and hides the web view and hides the offline page views, so only the card is
     * on screen.
     */
    private fun showErrorCard(
        locationError: LocationError
    ) {
        binding.apply {
            errorPanel.visibility = View.VISIBLE
            errorTitle.apply {
                text = getString(locationError.titleRes)
                visibility = View.VISIBLE
            }
            errorMessage.apply {
                text = getString(locationError.messageRes)
                visibility = View.VISIBLE
            }
            errorButton.apply {
                text = getString(locationError.buttonTextRes)
                visibility = View.VISIBLE

                // DENIED asks again with code 1. DENIED_DO_NOT_ASK_AGAIN opens app details,
                // because Android no longer shows the request dialog then. DISABLED opens the
                // system location settings with code 2001.
                when (locationError.type) {
                    LocationErrorType.DENIED -> setOnClickListener {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
                    }
                    LocationErrorType.DENIED_DO_NOT_ASK_AGAIN -> setOnClickListener {
                        activity?.openAppDetails()
                    }

                    LocationErrorType.DISABLED -> setOnClickListener {
                        startActivityForResult(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            2001
                            )
                    }
                }
            }
            cityBikeWebView.apply {
                // Stops any page load in progress so it does not keep running behind the card.
                stopLoading()
                visibility = View.GONE
            }
        }
        // Removes progress or retry views that displayWebView may have shown.
        offlinePageController.hideAll()
    }

    // region Permission handling

    private fun hasLocationPermission(): Boolean {
        // A detached fragment counts as having no permission.
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
    }

    private fun shouldShowRequestLocationPermissionRationale(): Boolean {
        // Android returns true here only after an earlier denial without "don't ask again"; a
        // detached fragment gives false.
        val activity = activity ?: return false
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
            )
    }

    /**
     * Ignores grantResults and checks the permission again with checkSelfPermission; codes other
     * than 1 are dropped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                locationPermissionDenied = !hasLocationPermission()
                if (locationPermissionDenied == true) {
                    // If detached, returns after setting locationPermissionDenied, leaving the
                    // state and the intent extra unchanged.
                    val activity = activity ?: return
                    // After a denial, a false rationale means the user chose "don't ask again".
                    locationPermissionDeniedDoNotAskAgain =
                        !shouldShowRequestLocationPermissionRationale()
                    locationPermissionState = if (locationPermissionDeniedDoNotAskAgain == true) {
                        LocationPermissionState.DENIED_DO_NOT_ASK_AGAIN
                    } else {
                        LocationPermissionState.DENIED
                    }
                    // The cast selects the Parcelable putExtra overload, so onViewStateRestored
                    // can read the state back from the intent.
                    activity.intent?.putExtra(PERMISSION_STATE, locationPermissionState as Parcelable)
                } else {
                    locationPermissionState = LocationPermissionState.GRANTED
                    activity?.intent?.putExtra(PERMISSION_STATE, locationPermissionState as Parcelable)
                }
            }
        }
    }

    /**
     * Has three outcomes: already granted gives GRANTED; rationale due gives DENIED without
     * prompting; otherwise the system dialog opens with code 1.
     */
    private fun requestLocationPermission() {
        val activity = activity ?: return
        if (!hasLocationPermission()) {
            // Instead of prompting, records DENIED so the next onResume shows the card, whose
            // button makes the request.
            if (shouldShowRequestLocationPermissionRationale()) {
                locationPermissionState = LocationPermissionState.DENIED
                activity.intent?.putExtra(PERMISSION_STATE, locationPermissionState as Parcelable)
            } else {
                val permissionCode = Manifest.permission.ACCESS_FINE_LOCATION
                requestPermissions(arrayOf(permissionCode), 1)
            }
        } else {
            locationPermissionState = LocationPermissionState.GRANTED
            activity.intent?.putExtra(PERMISSION_STATE, locationPermissionState as Parcelable)
        }
    }

    // endregion

    private fun checkPassword() {
        // Does nothing if detached. Terms come first, then region, then permission. For example,
        // an unaccepted-terms user goes to the terms screen, and its OK result (4098) continues
        // with requestLocationPermission.
        val context = context ?: return
        if (!context.hasAcceptedTerms) {
            val intent = NewPasswordIntentFactory.createIntent(context, NewPasswordMode.NEW_PASSWORD_SECONDARY)
            startActivityForResult(intent, 4098)
        } else if (context.isTromsRegion) {
            // No permission request follows, so the state stays as it was.
            dialogController.showBlockedDialog()
        } else {
            requestLocationPermission()
        }
    }

    // region callbacks methods
    private fun onSaveNewPasswordResult(
        resultCode: Int,
        data: Intent?
    ) {
        // Ignores any result other than RESULT_OK.
        val context = context ?: return
        if (resultCode == Activity.RESULT_OK) {
            // Reads the flag from the preference file named after the package with "_preferences";
            // a missing key counts as not blocked.
            val blocked = context.getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE
                ).getBoolean("passwordPref.blocked", false)
            if (!blocked) {
                // Its result returns as 2027, which reloads the page.
                val updateTicketsData = UpdateTicketsData(cash = true)
                val intent =
                    PickNewPaymentIntents.createIntent(
                        context,
                        PaymentFlowMode.SAVE_AGREEMENT,
                        updateTicketsData
                    )
                startActivityForResult(intent, 2027)
            } else {
                // Blocked without result data does nothing; otherwise the Parcelable under "p" is
                // used, and a missing one is skipped.
                if (data == null) return
                val newPassword: NewPassword? = data.getParcelableExtra("p")
                newPassword?.let {
                    resetPassword(it)
                }
            }
        }
    }

    /**
     * Runs updatePassword with NORMAL_UPDATED and a default UpdateTicketsData; outcome handling is
     * left to the callback built from this fragment and its controllers.
     */
    private fun resetPassword(newPassword: NewPassword) {
        val context = context ?: return
        val flow = PasswordUpdateFlow.NORMAL_UPDATED
        val updateTicketsData = UpdateTicketsData()

        updatePassword(
            dataStoreManager,
            fragmentTraceId,
            UpdatePasswordCallback(
                context = context,
                fragment = this,
                authentication = newPassword,
                dialogController = dialogController,
                offlineSnackbarController = offlineSnackbarController
                ),
            flow,
            updateTicketsData
        )
    }

    private fun onNewFormOfPaymentSaved() {
        // Skips both preference changes when detached.
        val context = context ?: return

        val preferences = context.getAppPreferences()

        val now = System.currentTimeMillis()
        // apply writes asynchronously, so the timestamp may reach disk after this method returns.
        preferences.edit()
            .putLong("passwordPref.lastSaved", now)
            .apply()
        context.getAppPreferences()
            .removeKey("passwordPref.blocked")
        // Successfully added a payment card to the user's account
    }

    // endregion

    // region Webview methods
    @SuppressLint("SetJavaScriptEnabled", "WebViewApiAvailability")
    @Suppress("DEPRECATION")
    private fun setupWebView() {
        val webview = binding.cityBikeWebView
        val settings = webview.settings
        // JavaScript, geolocation and DOM storage are enabled for the loaded page.
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.setSupportZoom(false)
        settings.defaultTextEncodingName = "UTF-8"
        settings.builtInZoomControls = true
        settings.useWideViewPort = false
        settings.domStorageEnabled = true

        // getCurrentWebViewPackage exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.logDebug(
                TAG,
                "WebView version:" + WebView.getCurrentWebViewPackage()?.versionName,
                fragmentTraceId,
                true
                )
        }

        // Remote WebView debugging is turned on in every environment except PROD.
        if (Environment.current != Environment.PROD) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Scale the text zoom by the configured font scale
        val configuration = resources.configuration
        // Multiplies the current zoom, so it relies on a fresh WebView from each onViewCreated.
        // For example, the default 100 with fontScale 1.5 gives 150; fractional results are
        // truncated by toInt.
        settings.textZoom = (settings.textZoom * configuration.fontScale).toInt()

        // Both clients are created with fragmentTraceId or this fragment; what they do is defined
        // in those classes.
        webview.webChromeClient = WebViewChromeClient(fragmentTraceId)
        webview.webViewClient = FragmentWebViewClient(this, 0)
        // If back is pressed while scrolled more than 100 px, it scrolls to the top and consumes
        // the key. At scrollY 250 the first press scrolls to 0; the next press returns false and
        // normal back handling runs.
        webview.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webview.scrollY > 100) {
                    webview.scrollTo(0, 0)
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    // endregion

}
