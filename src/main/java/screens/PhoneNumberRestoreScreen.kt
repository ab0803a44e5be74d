/*
 * Shows the screen for restoring tickets by phone number, plus a plain function that runs it with
 * a composer and a change mask. The public function wraps the private composable in a lambda and
 * invokes it with the caller's composer. Every value and event passes through the parameters, and
 * the typed number is the only state the screen keeps. Edits, country taps, submits and error
 * dismissals go straight to the caller's callbacks.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.consent.DataAndConsents
import countries.Country
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException

/**
 * Compiled-form entry to the screen that restores tickets from a phone number ([Screen]): the
 * caller's [composer] runs it; only the force bit of [changed] applies.
 */
@Suppress("FunctionName")
fun PhoneNumberRestoreScreen(
    countryCode: Country?,
    onCountryCodeClick: () -> Unit,
    dataAndConsents: DataAndConsents,
    onPhoneNumberChange: (String) -> Unit,
    continueEnabled: Boolean,
    error: AppException?,
    onErrorChange: (AppException?) -> Unit,
    onSubmit: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    // Composable lambdas are compiled to functions that also take the composer and a change mask,
    // and the cast below relies on that. The lambda captures all of the screen's arguments.
    val content: @Composable () -> Unit = {
        Screen(countryCode, onCountryCodeClick, dataAndConsents, onPhoneNumberChange, continueEnabled, error, onErrorChange, onSubmit)
    }
    // Only the lowest bit of changed is passed on: for example, 7 becomes 1 and 6 becomes 0.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

/**
 * The phone-number restore screen: the country's calling code (a tap picks another), the phone
 * number field, the consents the profile carries, and the button that sends the number on,
 * enabled while every required consent is given ([continueEnabled]). An [error] shows in a dialog
 * whose dismissal clears it.
 */
@Composable
private fun Screen(
    countryCode: Country?,
    onCountryCodeClick: () -> Unit,
    dataAndConsents: DataAndConsents,
    onPhoneNumberChange: (String) -> Unit,
    continueEnabled: Boolean,
    error: AppException?,
    onErrorChange: (AppException?) -> Unit,
    onSubmit: () -> Unit,
) {
    // The typed number lives only here. It is remembered across recompositions and starts empty,
    // and the field shows what was typed rather than a value passed in.
    var number by remember { mutableStateOf("") }
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls with
    // it.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.restore_phone), style = MaterialTheme.typography.titleLarge)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onCountryCodeClick) {
                // When no country is chosen, the button shows a bare plus sign.
                Text(countryCode?.countryCode ?: "+")
            }
            // Each edit first updates the local state, so the field keeps the text, and then
            // passes the same unfiltered string to onPhoneNumberChange.
            OutlinedTextField(
                value = number,
                onValueChange = {
                    number = it
                    onPhoneNumberChange(it)
                },
                label = { Text(stringResource(R.string.phone_number_supplier_label)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.weight(1f),
            )
        }
        // Consents appear as read-only name and description pairs, in list order. This screen has
        // no control for changing them.
        dataAndConsents.consents.forEach { consent ->
            Column {
                Text(consent.name, style = MaterialTheme.typography.titleSmall)
                Text(consent.desc, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Enabled only by continueEnabled. The screen does not look at the typed number itself.
        Button(onClick = onSubmit, enabled = continueEnabled, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.restore_phone_continue))
        }
    }
    // The dialog stays up while error is non-null. Both dismissing it and pressing OK only ask the
    // caller to clear it through onErrorChange(null).
    if (error != null) {
        val dialog = error.buildDialogModel(LocalContext.current)
        AlertDialog(
            onDismissRequest = { onErrorChange(null) },
            title = { Text(dialog.title2.toString()) },
            text = { Text(dialog.message2.toString()) },
            confirmButton = {
                TextButton(onClick = { onErrorChange(null) }) { Text(stringResource(R.string.cmn_ok)) }
            },
        )
    }
}
