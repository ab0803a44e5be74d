/*
 * Composes the phone registration screen inside a themed surface. It feeds the fragment's data,
 * consents and refresh flag into PurchaseActionHandler. Two saveable states drive the confirmation
 * dialogs: consentState holds a consent picked for removal, and showDialog flags deletion of the
 * phone number. At most one dialog shows at a time, and the consent dialog wins when both are set.
 * In each dialog the negative action performs the removal through ConsentRemovalAction, while the
 * positive action only resets the state.
 */
package phone.registration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import app.context.TravelHelpers
import app.context.UiUtils
import app.consent.Consent
import app.phonenumber.PurchaseActionHandler
import app.refresh.RefreshState
import no.calvadex.mobile.R
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment

@Suppress("UNCHECKED_CAST")
@Composable
fun PhoneRegistrationContent(fragment: PhoneRegistrationFragment) {
    UiUtils.ThemedSurface {
        // The casts are needed because the factories return Any. NULL_STATE builds a
        // MutableState<Consent?>, and FALSE_STATE builds a MutableState<Boolean>.
        val consentState = rememberSaveable(init = ConsentStateLambda.NULL_STATE) as MutableState<Consent?>
        val showDialog = rememberSaveable(init = ConsentStateLambda.FALSE_STATE) as MutableState<Boolean>
        val dataAndConsents = fragment.phoneNumberViewModel.getDataAndConsents()
        val isRefreshing = fragment.isRefreshing
        val refreshState =
            remember { RefreshState(isRefreshing) }.also { it.state.value = isRefreshing }
        PurchaseActionHandler(
            dataAndConsents,
            refreshState,
            {
                // Storing the chosen consent here opens the consent removal dialog below.
                consentState.value = it
            },
            fragment::addPhoneNumber,
            remember(showDialog) {
                {
                    // Keying remember on showDialog keeps the same lambda instance across
                    // recompositions.
                    showDialog.value = true
                }
            }
        )
        if (consentState.value != null) {
            TravelHelpers.showConfirmDialog(
                title = stringResource(R.string.title_dialog_confirm_remove_consent),
                message = stringResource(R.string.message_dialog_confirm_remove_consent),
                positive = stringResource(R.string.label_delete),
                negativeAction = ConsentRemovalAction(consentState, fragment),
                positiveAction = remember(consentState) {
                    {
                        consentState.value = null
                    }
                }
            )
        } else if (showDialog.value) {
            TravelHelpers.showConfirmDialog(
                title = stringResource(R.string.title_dialog_confirm_delete_phone_number),
                message = stringResource(
                    id = R.string.message_dialog_confirm_delete_phone_number,
                    formatArgs = arrayOf(
                        fragment.phoneNumberViewModel.getDataAndConsents().phoneNumber?.format(3)
                            ?: ""
                    )
                ),
                positive = stringResource(id = R.string.label_delete),
                negativeAction = ConsentRemovalAction(fragment, showDialog),
                positiveAction = remember(showDialog) {
                    {
                        showDialog.value = false
                    }
                }
            )
        }
    }
}
