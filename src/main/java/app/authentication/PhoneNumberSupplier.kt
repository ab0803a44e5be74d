/*
 * Acts as a parameterless function whose result depends on kind. Kind 0 sends a verification-code
 * request through CoroutineLauncher, with an AuthenticatedRequestCallback in branch 0 to handle
 * the reply, and returns Unit. Any other kind reports whether all required consents are approved;
 * PhoneNumberScreenContent uses this as the source of its derived state.
 */
package app.authentication

import app.account.VerificationCodeRequest

import launch.CoroutineLauncher

import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

class PhoneNumberSupplier(
    val fragment: RegistrationEnterPhoneNumberFragment,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val valueContext = fragment.context
                val viewModel = fragment.phoneNumberViewModel
                val phoneNumber = viewModel.dataAndConsents.phoneNumber

                // When either the context or the phone number is missing, nothing is launched, but
                // Unit is still returned.
                if (valueContext != null && phoneNumber != null) {
                    val valueDataStoreManager = fragment.dataStoreManager
                    val valueFragmentTraceId = fragment.fragmentTraceId
                    val dialogController = fragment.dialogController
                    val offlineSnackbarController = fragment.offlineSnackbarController
                    // The resolved string becomes the callback's errorText.
                    val label = valueContext.getString(2131952866)
                    // This constructor selects branch 0, so a successful reply starts the
                    // verification activity.
                    val callback = AuthenticatedRequestCallback(valueContext, fragment, dialogController, offlineSnackbarController, label)
                    // The same data store manager and trace id go to both the launcher and the
                    // request.
                    CoroutineLauncher.launch(
                        valueDataStoreManager,
                        valueFragmentTraceId,
                        callback,
                        VerificationCodeRequest(
                            valueDataStoreManager,
                            valueFragmentTraceId,
                            phoneNumber,
                            null,
                        ),
                    )
                }
                Unit
            }
            else -> {
                val viewModel = fragment.phoneNumberViewModel
                viewModel.dataAndConsents.allRequiredApproved()
            }
        }
    }
}
