package app.registration.content

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.consent.DataAndConsents
import app.registration.smscode.DigitAppender
import app.registration.smscode.FocusLinker
import app.registration.smscode.SmsCodeContent
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException

/** How many digits an SMS code has: one box each. */
private const val SMS_CODE_LENGTH = 4

/**
 * The SMS-code screen's content: a heading, the number the code went to, one box per digit of
 * [smsCode] (typing moves on to the next box), a link that asks for a new code ([resendSmsCode])
 * and the continue button, which checks the full code ([onContinueClicked]) and shows progress
 * while [isProcessing]. An [error] shows as a dialog; closing it clears it ([onVerificationError]
 * with null). The content scrolls with [scrollState].
 */
@Composable
fun RegistrationEnterSmsVerificationCodeContent(
    dataAndConsents: DataAndConsents,
    isProcessing: Boolean,
    smsCode: String,
    onSmsCodeChanged: (String) -> Unit,
    error: AppException?,
    onVerificationError: (AppException?) -> Unit,
    resendSmsCode: () -> Unit?,
    onContinueClicked: (String) -> Unit,
    scrollState: ScrollState = rememberScrollState(),
) {
    // A space stands for an empty box, as the boxes and DigitAppender write it.
    val digits = smsCode.padEnd(SMS_CODE_LENGTH, ' ').take(SMS_CODE_LENGTH)
    val focusManager = LocalFocusManager.current
    val requesters = remember { List(SMS_CODE_LENGTH) { FocusRequester() } }

    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.sms_code_title), style = MaterialTheme.typography.headlineSmall)
        dataAndConsents.phoneNumber?.let { number ->
            Text(stringResource(R.string.sms_code_description, number.format(3)))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (index in 0 until SMS_CODE_LENGTH) {
                SmsCodeContent(
                    charSequence = digits[index],
                    onValueChange = DigitAppender(onSmsCodeChanged, digits, focusManager, index),
                    modifier = Modifier
                        .size(48.dp)
                        .focusRequester(requesters[index])
                        .focusProperties(
                            FocusLinker(
                                requesters[minOf(index + 1, SMS_CODE_LENGTH - 1)],
                                requesters[maxOf(index - 1, 0)],
                                0,
                            ),
                        ),
                    keyboardStateHolder = focusManager,
                )
            }
        }
        TextButton(onClick = { resendSmsCode() }, enabled = !isProcessing) {
            Text(stringResource(R.string.sms_code_send_new))
        }
        Button(
            onClick = { onContinueClicked(digits) },
            enabled = !isProcessing && digits.none { it == ' ' },
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (isProcessing) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp))
            } else {
                Text(stringResource(R.string.sms_code_continue))
            }
        }
    }

    if (error != null) {
        val dialog = error.buildDialogModel(LocalContext.current)
        AlertDialog(
            onDismissRequest = { onVerificationError(null) },
            confirmButton = {
                TextButton(onClick = { onVerificationError(null) }) { Text(dialog.posBtn.toString()) }
            },
            title = { Text(dialog.title.toString()) },
            text = { Text(dialog.message.toString()) },
        )
    }
}
