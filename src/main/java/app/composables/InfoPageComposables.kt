package app.composables

import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.consent.Consent
import app.consent.DataAndConsents
import app.registration.content.RegistrationEnterSmsVerificationCodeContent
import countries.Country
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import phonenumber.RegistrationPhoneNumberAction

/** The phone registration screens' composables. */
object InfoPageComposables {

    /**
     * The screen where the traveller enters a phone number to register: the calling code of
     * [countryCode] (a tap calls [onCountryCodeClick] to pick another), the number field, each
     * consent with a switch (a change goes to [onAction] as a ConsentChanged), and the button
     * that hands the typed number to [onSubmit], enabled once every required consent is given
     * ([continueEnabled]). An [error] shows in a dialog; closing it calls [onErrorDismiss].
     */
    @Composable
    fun PhoneNumberScreen(
        countryCode: Country?,
        onCountryCodeClick: () -> Unit,
        dataAndConsents: DataAndConsents,
        onAction: (Any?) -> Any?,
        continueEnabled: Boolean,
        error: AppException?,
        onErrorDismiss: (Any?) -> Unit,
        onSubmit: (Any?) -> Any?,
    ) {
        var number by rememberSaveable { mutableStateOf("") }
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(stringResource(R.string.phone_number_screen_title), style = MaterialTheme.typography.titleLarge)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onCountryCodeClick) {
                    Text(countryCode?.countryCode ?: "+")
                }
                OutlinedTextField(
                    value = number,
                    onValueChange = { number = it },
                    label = { Text(stringResource(R.string.phone_number_supplier_label)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.weight(1f),
                )
            }
            dataAndConsents.consents.forEach { consent ->
                ConsentRow(consent) { approved ->
                    onAction(RegistrationPhoneNumberAction.ConsentChanged(Consent(consent.id, consent.name, consent.desc, consent.required, approved, consent.errorMessage)))
                }
            }
            Button(onClick = { onSubmit(number) }, enabled = continueEnabled, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.phone_number_screen_continue))
            }
        }
        if (error != null) {
            val dialog = error.buildDialogModel(LocalContext.current)
            AlertDialog(
                onDismissRequest = { onErrorDismiss(null) },
                title = { Text(dialog.title2.toString()) },
                text = { Text(dialog.message2.toString()) },
                confirmButton = {
                    TextButton(onClick = { onErrorDismiss(null) }) { Text(stringResource(R.string.phone_number_screen_close)) }
                },
            )
        }
    }

    /**
     * Compiled-form entry to [PhoneNumberScreen] (the arguments in its order), as the screen's
     * recompose lambda calls it: [composer] runs the screen; only the force bit of [changed] applies
     * to the wrapping lambda.
     */
    @JvmStatic
    fun InfoPage(
        countryCode: Country,
        onCountryCodeClick: Function0<Any?>,
        dataAndConsents: DataAndConsents,
        onAction: Function1<Any?, Any?>,
        continueEnabled: Boolean,
        error: AppException,
        onErrorDismiss: Function1<Any?, Any?>,
        onSubmit: Function1<Any?, Any?>,
        composer: Composer?,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            PhoneNumberScreen(
                countryCode,
                { onCountryCodeClick() },
                dataAndConsents,
                onAction,
                continueEnabled,
                error,
                { onErrorDismiss(it) },
                onSubmit,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer!!, changed and 1)
    }

    /**
     * Compiled-form entry to the SMS code screen ([RegistrationEnterSmsVerificationCodeContent], the
     * arguments in its order), as its recompose lambda calls it: [composer] runs the screen; only
     * the force bit of [changed] applies to the wrapping lambda.
     */
    @JvmStatic
    fun InfoContent(
        dataAndConsents: DataAndConsents,
        isProcessing: Boolean,
        smsCode: String,
        onSmsCodeChanged: Function1<Any?, Any?>,
        error: AppException,
        onVerificationError: Function1<Any?, Any?>,
        resendSmsCode: Function0<Any?>,
        onContinueClicked: Function1<Any?, Any?>,
        composer: Composer?,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            RegistrationEnterSmsVerificationCodeContent(
                dataAndConsents,
                isProcessing,
                smsCode,
                { onSmsCodeChanged(it) },
                error,
                { onVerificationError(it) },
                { resendSmsCode(); Unit },
                { onContinueClicked(it) },
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer!!, changed and 1)
    }

    /** One consent: its name and description, and a switch with its answer; a tap on the row flips it. */
    @Composable
    private fun ConsentRow(consent: Consent, onChange: (Boolean) -> Unit) {
        Row(
            Modifier.fillMaxWidth().clickable { onChange(!consent.approved) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f).padding(end = 16.dp)) {
                Text(consent.name, style = MaterialTheme.typography.titleSmall)
                Text(consent.desc, style = MaterialTheme.typography.bodyMedium)
                consent.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
            Switch(checked = consent.approved, onCheckedChange = null)
        }
    }
}
