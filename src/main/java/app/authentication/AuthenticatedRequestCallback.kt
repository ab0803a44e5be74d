/*
 * Serves as one request callback for four callers. Each constructor records a branch number from 0
 * to 3 and keeps two captured values in primary and secondary. onResultReceived, handleError and
 * prepareSubmit each switch on branch and cast those values back to what that constructor stored.
 * On success, branch 0 opens the verification screen, 1 refreshes the fare-limit fragment, 2
 * forwards a chosen payment method and 3 completes a payment. Only branch 1 customizes error
 * handling and the pre-submit step; the others defer to the base callback.
 */
package app.authentication

import app.infopage.InfoPageComposables

import app.model.parcel.Authentication
import app.model.parcel.ServiceRequest
import app.model.parcel.PaymentInfo
import app.model.parcel.PaymentReference as PaymentOption

import android.content.Context

import payment2.PaymentMethod

import app.context.UiUtils
import app.context.KeyboardUtils
import util.isStateSafe as isFragmentInState

import no.calvadex.mobile.activity.fragment.ChangeFareLimitPasswordFragment
import no.calvadex.mobile.activity.fragment.CityBikeFragment
import no.calvadex.mobile.activity.fragment.FragmentSnackbarProvider
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ClientException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

import app.request.BaseRequestCallback

import app.ui3.PasswordErrorController
import app.ui3.PaymentResultHandler
import app.ui3.OfflineSnackbarController
import app.registration.smscode.RegistrationVerificationIntentFactory


class AuthenticatedRequestCallback : BaseRequestCallback {
    /**
     * Set only by the constructors, to 0, 1, 2 or 3. So the else arms in the overrides are reached
     * only by the payment constructor.
     */
    val branch: Int
    /**
     * Its runtime type depends on branch: Context for 0 and 1, CityBikeFragment for 2, PaymentInfo
     * for 3. Every cast in the overrides relies on this pairing.
     */
    val primary: Any
    /**
     * Holds the matching second value: the calling fragment for 0 and 1, the Authentication for 2
     * and the PaymentResultHandler for 3.
     */
    val secondary: Any

    /**
     * Callback for sending the verification code from the [RegistrationEnterPhoneNumberFragment].
     */
    constructor(
        context: Context,
        fragment: RegistrationEnterPhoneNumberFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController,
        errorText: String
    ) : super( // 0
        context = context,
        fragment = fragment,
        dialogController = dialogController,
        offlineSnackbarController = offlineSnackbarController,
        resultCode = 0,
        errorText = errorText,
    ) {
        // Only this constructor passes resultCode 0 and an errorText supplied by the caller.
        branch = 0
        primary = context
        secondary = fragment
    }

    /**
     * Constructor used by the [ChangeFareLimitPasswordFragment].
     */
    constructor(
        context: Context,
        fragment: ChangeFareLimitPasswordFragment,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController
    ) : super( // 1
        context = context,
        fragment = fragment,
        dialogController = dialogController,
        offlineSnackbarController = offlineSnackbarController,
        resultCode = 4064,
    ) {
        // The base callback gets resultCode 4064. handleError reuses the same value as the
        // requestCode for this branch's error dialogs.
        branch = 1
        primary = context
        secondary = fragment
    }

    /**
     * Constructor used by the [CityBikeFragment].
     */
    constructor(
        context: Context,
        fragment: CityBikeFragment,
        authentication: Authentication,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController
    ) : super( // 2
        context = context,
        fragment = fragment,
        dialogController = dialogController,
        offlineSnackbarController = offlineSnackbarController,
        resultCode = 4034,
    ) {
        // Unlike branches 0 and 1, the fragment is stored as primary and the context is used only
        // by the base callback.
        branch = 2
        primary = fragment
        secondary = authentication
    }

    /**
     * Constructor used for payments.
     */
    constructor(
        context: Context,
        paymentInfo: PaymentInfo,
        tag: String,
        paymentHandler: PaymentResultHandler,
        paymentResultHandler: FragmentSnackbarProvider,
        dialogController: PasswordErrorController,
        offlineSnackbarController: OfflineSnackbarController
    ) : super( // 3
        context = context,
        fragment = paymentResultHandler,
        dialogController = dialogController,
        offlineSnackbarController = offlineSnackbarController,
        resultCode = 4005,
        paymentInfo = paymentInfo,
        errorText = tag,
    ) {
        // The FragmentSnackbarProvider goes to the base callback as its fragment. The separate
        // PaymentResultHandler is kept here for onResultReceived.
        branch = 3
        primary = paymentInfo
        secondary = paymentHandler
    }

    /**
     * The result type depends on branch: it is ignored for 0 and 1, a List<PaymentMethod> for 2
     * and a PaymentOption for 3.
     */
    override fun onResultReceived(result: Any?) {
        when (branch) {
            0 -> {
                val context = primary as Context
                val fragment = secondary as RegistrationEnterPhoneNumberFragment
                val dataAndConsents = fragment.phoneNumberViewModel.dataAndConsents
                val phoneRegistrationSource = fragment.phoneRegistrationSourceFromIntent()
                // Builds the intent from the view model's current data and consents plus the
                // registration source read from the fragment's intent.
                val intent = RegistrationVerificationIntentFactory.createIntent(
                    context,
                    dataAndConsents,
                    phoneRegistrationSource,
                )
                fragment.startActivity(intent)
            }
            1 -> {
                val context = primary as Context
                val fragment = secondary as ChangeFareLimitPasswordFragment
                // Dismisses the authentication controller first, so it is gone before the seekbar
                // is rebuilt.
                fragment.authenticationController.dismiss()
                val authentication = fragment.authentication
                // Only ever turns the local setting on, never off. A null authentication or
                // disabled settings leave it as it is.
                if (authentication != null && authentication.settings.isEnabled() && !UiUtils.isSettingEnabled(context)) {
                    UiUtils.setSettingEnabled(context, true)
                }
                // Runs after the setting update, so the seekbar sees the synced value.
                fragment.setupSeekbar()
            }
            2 -> {
                // Branch 2 expects a list of PaymentMethod. Only available methods are kept, so an
                // empty or all-unavailable list still reaches firstOrNull() with nothing in it.
                val paymentOptions = result as List<PaymentMethod>
                // Keeps the received order. For [A unavailable, B, C] this gives [B, C], and
                // firstOrNull() then picks B.
                val finalList = ArrayList<PaymentMethod>()
                for (method in paymentOptions) {
                    if (method.isAvailable((primary as CityBikeFragment).requireContext())) {
                        finalList.add(method)
                    }
                }
                val fragment = primary as CityBikeFragment
                val authentication = secondary as Authentication
                // Wraps the stored authentication, the fragment's trace id and the chosen method,
                // or null, into one ServiceRequest for the payment controller.
                fragment.paymentController.handleReturnPackage(
                    ServiceRequest(
                        authentication = authentication,
                        fragmentTraceId = fragment.fragmentTraceId,
                        paymentOption = finalList.firstOrNull(),
                    ),
                )
            }
            else -> {
                // PaymentOption is the imported alias of PaymentReference.
                val paymentOption = result as PaymentOption
                val paymentInfo = primary as PaymentInfo
                val paymentHandler = secondary as PaymentResultHandler
                // Passes the trace id taken from the stored PaymentInfo, along with that same
                // PaymentInfo object.
                paymentHandler.completePayment(
                    paymentInfo.traceId,
                    paymentOption,
                    paymentInfo,
                )
            }
        }
    }

    /**
     * Only branch 1 differs from the base error handling.
     */
    override fun handleError(error: AppException) {
        when (branch) {
            0 -> super<BaseRequestCallback>.handleError(error)
            1 -> {
                // Branch 1 splits errors three ways: server errors handled here, client errors
                // sent to the base callback, and anything else shown locally.
                val isServerError = error is ServerException
                val fragment = secondary as ChangeFareLimitPasswordFragment
                if (isServerError) {
                    // When the fragment fails this state check, a server error is dropped without
                    // any dialog or dismissal.
                    if (isFragmentInState(fragment)) {
                        // The dialog is looked up through the parent fragment manager. Only with a
                        // dialog present can USER_UNAUTHORIZED be shown inline.
                        val infoPageComposablesFragment = InfoPageComposables.findDialog(fragment.parentFragmentManager)
                        if (infoPageComposablesFragment != null) {
                            val serverErrorType = (error as ServerException).serverError

                            // Returns early, so the authentication controller stays open and the
                            // message appears inside the existing dialog.
                            if (serverErrorType.code == "USER_UNAUTHORIZED") {
                                fragment.authentication = null
                                infoPageComposablesFragment.showErrorMessage(serverErrorType.message)
                                return
                            }
                        }

                        // Reached when no dialog is found or the code is not USER_UNAUTHORIZED.
                        fragment.authenticationController.dismiss()

                        // PASSWORD_BLOCKED goes to the fragment's own handler. Every other server
                        // code is shown through the dialog controller.
                        if ((error as ServerException).serverError.code == "PASSWORD_BLOCKED") {
                            fragment.handleWrongPasswordToManyTimes(error)
                        } else {
                            fragment.dialogController.showError(error, requestCode = 4064)
                        }
                    }
                } else if (error is ClientException) {
                    super<BaseRequestCallback>.handleError(error)
                } else {
                    // Errors that are neither server nor client errors clear the stored
                    // authentication before the error is shown.
                    fragment.authentication = null
                    fragment.dialogController.showError(error, requestCode = 4064)
                }
            }
            2 -> super<BaseRequestCallback>.handleError(error)
            else -> super<BaseRequestCallback>.handleError(error)
        }
    }

    /**
     * For branch 1, hides the keyboard from the dialog's password field before the base
     * preparation runs.
     */
    override fun prepareSubmit() {
        when (branch) {
            0 -> super.prepareSubmit()
            1 -> {
                val binding = secondary as ChangeFareLimitPasswordFragment
                // If the fragment fails the state check, the base prepareSubmit is skipped
                // entirely for this branch.
                if (isFragmentInState(binding)) {
                    val infoPageComposablesFragment = InfoPageComposables.findDialog(binding.parentFragmentManager)
                    if (infoPageComposablesFragment != null) {
                        val editTextField = infoPageComposablesFragment.binding.passwordEdit
                        KeyboardUtils.hideKeyboard(editTextField)
                    }
                    super.prepareSubmit()
                }
            }
            2 -> super.prepareSubmit()
            else -> super.prepareSubmit()
        }
    }
}
