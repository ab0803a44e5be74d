/*
 * Renders the phone-number entry screen as Compose content for a
 * RegistrationEnterPhoneNumberFragment. Kind 0 builds the screen and any other kind wraps kind 0
 * in ThemedSurface. The screen reads its country code and consents from the fragment's view model.
 * It derives whether every required consent is approved through PhoneNumberSupplier kind 1, keeps
 * a local error state, and passes these along with click handlers to
 * InfoPageComposables.PhoneNumberScreen.
 */
package app.authentication

import app.misc.DispatchingLambda
import app.misc.MultiLambda

import app.handlers.ClickHandler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import app.composables.InfoPageComposables

import app.context.UiUtils.Companion.ThemedSurface

import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment

class PhoneNumberScreenContent(
    val fragment: RegistrationEnterPhoneNumberFragment,
    val kind: Int,
) {

    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                val context = LocalContext.current
                // PhoneNumberSupplier kind 1 returns dataAndConsents.allRequiredApproved(), so
                // this value follows the consents it reads.
                val allRequiredApproved = derivedStateOf(PhoneNumberSupplier(fragment, 1))
                // Starts as null. It is set through the MultiLambda handler and cleared by
                // onErrorDismiss.
                val errorState = remember { mutableStateOf<AppException?>(null) }
                val viewModel = fragment.phoneNumberViewModel
                val countryCode = viewModel.countryCode
                val dataAndConsents = fragment.phoneNumberViewModel.dataAndConsents
                // The cast is needed because the supplier is typed to return Any.
                val hasFilledAllRequiredDialogs = allRequiredApproved.value as Boolean
                val error = errorState.value
                val listener = ClickHandler(19, context, fragment)
                val listener2 = DispatchingLambda(fragment, 26)
                // Clears the shown error
                val onErrorDismiss = remember(errorState) { { _: Any? -> errorState.value = null } }
                val listener3 = MultiLambda(fragment, context, errorState, 14)

                InfoPageComposables.PhoneNumberScreen(
                    countryCode,
                    listener,
                    dataAndConsents,
                    listener2,
                    hasFilledAllRequiredDialogs,
                    error,
                    onErrorDismiss,
                    listener3,
                )

                // Runs after the screen call and only fills a missing country code. A code already
                // in the view model is never replaced by the intent's value.
                val vm = fragment.phoneNumberViewModel
                if (vm.countryCode == null) {
                    vm.countryCode = fragment.countryCodeFromIntent()
                }
            }
            else -> {
                ThemedSurface {
                    // Kind 0 is requested here, so the recursion stops after one level.
                    PhoneNumberScreenContent(fragment, 0).Content()
                }
            }
        }
    }
}
