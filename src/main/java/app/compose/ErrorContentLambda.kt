/*
 * Holds the arguments of JourneyDescriptions.PhoneNumberInput so that the call can be stored and
 * replayed later as a composable. invoke passes the first eight fields through in their declared
 * order.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import app.context.JourneyDescriptions
import countries.Country
import no.calvadex.mobile.exception.AppException

class ErrorContentLambda(
    val title: String,
    val message: String,
    val errorInfo: Country?,
    val exception: AppException?,
    val modifier: Modifier,
    val onRetry: (String) -> Unit,
    val uiState: FocusRequester,
    val onDismiss: (FocusState) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        // title and message are both Strings, so swapping them would still compile but show each
        // in the other's place; the order here must follow PhoneNumberInput's parameters.
        JourneyDescriptions.PhoneNumberInput(title, message, errorInfo, exception, modifier, onRetry, uiState, onDismiss)
    }
}
