/*
 * Draws two texts with one modifier: case 0 as a title-and-body card, any other case as link text.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.context.BiometricSupport
import app.context.UiUtils

class TextPairLambda(
    val firstText: String,
    val secondText: String,
    val style: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
    val caseIndex: Int
) {
    @Composable
    operator fun invoke() {
        // Only caseIndex affects the output; both flag integers are left out of either call.
        when (caseIndex) {
            0 -> UiUtils.TitleBodyCard(firstText, secondText, style)
            else -> BiometricSupport.LinkText(firstText, secondText, style)
        }
    }
}
