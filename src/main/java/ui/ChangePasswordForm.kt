package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import no.calvadex.mobile.R

/**
 * The change-password form: the current password, the new one and its confirmation, a button that
 * submits them and one for a forgotten password. The checks belong to the caller: it gets each
 * field's focus changes and the values on submit, and answers through the error setter it is
 * handed, (true, message) to show an error under that field and (false, "") to clear it.
 */
@Composable
fun ChangePasswordForm(
    onChangePassword: (
        String, String, String, FocusRequester, FocusRequester, FocusRequester,
        (Boolean, String?) -> Unit, (Boolean, String?) -> Unit, (Boolean, String?) -> Unit,
    ) -> Unit,
    onForgotPassword: () -> Unit,
    onCurrentPasswordFocusChanged: ((Boolean, String) -> Unit, FocusState, String) -> Unit,
    onNewPasswordFocusChanged: ((Boolean, String) -> Unit, FocusState, String) -> Unit,
    onConfirmPasswordFocusChanged: ((Boolean, String?) -> Unit, FocusState, String, String) -> Unit,
) {
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    val currentError = remember { mutableStateOf<String?>(null) }
    val newError = remember { mutableStateOf<String?>(null) }
    val confirmError = remember { mutableStateOf<String?>(null) }
    val currentFocus = remember { FocusRequester() }
    val newFocus = remember { FocusRequester() }
    val confirmFocus = remember { FocusRequester() }

    // A submit's error shows under its field and stays until the field is focused again: moving
    // the focus there would clear it at once (a field that gains focus clears its error, and the
    // focus change arrives after the error is set).
    @Suppress("UNUSED_PARAMETER")
    fun setter(error: MutableState<String?>, focus: FocusRequester): (Boolean, String?) -> Unit =
        { isError, message ->
            error.value = if (isError) message.orEmpty() else null
        }
    val setCurrentError = setter(currentError, currentFocus)
    val setNewError = setter(newError, newFocus)
    val setConfirmError = setter(confirmError, confirmFocus)
    // Focus changes only show or clear the message; moving focus there would fight the user's tap.
    val showCurrentError: (Boolean, String?) -> Unit = { isError, message -> currentError.value = if (isError) message.orEmpty() else null }
    val showNewError: (Boolean, String?) -> Unit = { isError, message -> newError.value = if (isError) message.orEmpty() else null }
    val showConfirmError: (Boolean, String?) -> Unit = { isError, message -> confirmError.value = if (isError) message.orEmpty() else null }

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        PasswordField(
            value = currentPassword,
            onValueChange = { currentPassword = it },
            label = stringResource(R.string.change_password_current_label),
            error = currentError.value,
            focusRequester = currentFocus,
            onFocusChanged = { onCurrentPasswordFocusChanged(showCurrentError, it, currentPassword) },
        )
        PasswordField(
            value = newPassword,
            onValueChange = { newPassword = it },
            label = stringResource(R.string.change_password_new_label),
            error = newError.value,
            focusRequester = newFocus,
            onFocusChanged = { onNewPasswordFocusChanged(showNewError, it, newPassword) },
        )
        PasswordField(
            value = confirmPassword,
            onValueChange = { confirmPassword = it },
            label = stringResource(R.string.change_password_confirm_label),
            error = confirmError.value,
            focusRequester = confirmFocus,
            onFocusChanged = { onConfirmPasswordFocusChanged(showConfirmError, it, newPassword, confirmPassword) },
            imeAction = ImeAction.Done,
        )
        Button(
            onClick = {
                onChangePassword(
                    currentPassword, newPassword, confirmPassword,
                    currentFocus, newFocus, confirmFocus,
                    setCurrentError, setNewError, setConfirmError,
                )
            },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) {
            Text(stringResource(R.string.pref_change_password))
        }
        TextButton(onClick = onForgotPassword, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.password_reset_button))
        }
    }
}

/** One masked password field with its error line below. */
@Composable
private fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    error: String?,
    focusRequester: FocusRequester,
    onFocusChanged: (FocusState) -> Unit,
    imeAction: ImeAction = ImeAction.Next,
) {
    // Focus changes count only once the field has had focus: the first report, on attach, is not
    // the user leaving an empty field.
    var hadFocus by remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .focusRequester(focusRequester)
            .onFocusChanged {
                if (it.isFocused) hadFocus = true
                if (hadFocus) onFocusChanged(it)
            },
    )
}
