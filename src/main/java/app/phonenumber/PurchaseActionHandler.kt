package app.phonenumber

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.consent.Consent
import app.consent.DataAndConsents
import app.refresh.RefreshState
import no.calvadex.mobile.R

/**
 * The phone registration screen's content: the registered phone number with its delete action
 * ([onDeletePhoneNumber], which asks first), or the action that adds one ([onAddPhoneNumber]);
 * below it each consent with its name, description and answer, where a tap on an approved one
 * asks to remove it ([onConsentClick]); a progress line shows while [refreshState] refreshes.
 */
@Composable
fun PurchaseActionHandler(
    dataAndConsents: DataAndConsents,
    refreshState: RefreshState,
    onConsentClick: (Consent) -> Unit,
    onAddPhoneNumber: () -> Unit,
    onDeletePhoneNumber: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        if (refreshState.state.value) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        Text(
            stringResource(R.string.phone_number_supplier_label),
            Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
            style = MaterialTheme.typography.labelLarge,
        )
        val phoneNumber = dataAndConsents.phoneNumber
        if (phoneNumber != null) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(phoneNumber.format(3), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                TextButton(onClick = onDeletePhoneNumber) { Text(stringResource(R.string.label_delete)) }
            }
        } else {
            TextButton(onClick = onAddPhoneNumber, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text(stringResource(R.string.phone_registration_add_number))
            }
        }
        for (consent in dataAndConsents.consents) {
            HorizontalDivider()
            Row(
                Modifier
                    .fillMaxWidth()
                    // Only an approved consent can be removed; the others are answered elsewhere.
                    .clickable(enabled = consent.approved) { onConsentClick(consent) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f).padding(end = 16.dp)) {
                    Text(consent.name, style = MaterialTheme.typography.bodyLarge)
                    Text(consent.desc, style = MaterialTheme.typography.bodyMedium)
                    consent.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
                // The row takes the taps, so the switch only shows the answer.
                Switch(checked = consent.approved, onCheckedChange = null)
            }
        }
    }
}
