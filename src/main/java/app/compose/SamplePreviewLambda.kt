/*
 * Preview content chosen by caseIndex: a message, keyboard content, an icon or small text.
 */
package app.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.context.BiometricSupport
import app.context.KeyboardUtils
import app.context.UiUtils
import resources.ViewFinder

class SamplePreviewLambda(
    val changedFlags: Int,
    val caseIndex: Int
) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> UiUtils.MessageContent()
            1 -> KeyboardUtils.Content()
            // Here changedFlags serves as a drawable resource id, drawn at 24 dp with no content
            // description; in the else case it is a string id looked up through ViewFinder.
            2 -> Icon(painterResource(changedFlags), null, Modifier.size(24.dp))
            else -> BiometricSupport.SmallText(ViewFinder.stringFor(changedFlags))
        }
    }
}
