/*
 * Stores the arguments of AppUtils.InputField together with three flag integers, and replays that
 * call when invoked as a composable.
 */
package app.compose

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import app.context.AppUtils

class LinkTextLambda(
    val text: String,
    val linkUrl: String,
    val linkLabel: String,
    val style: Modifier,
    val onClick: (String) -> Unit,
    val enabled: Boolean,
    val visible: Boolean,
    val state: FocusRequester,
    val colors: KeyboardOptions,
    val shapes: KeyboardActions,
    val onLinkClick: (FocusState) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int,
    val extraFlags: Int
) {
    @Composable
    operator fun invoke() {
        // The three String fields and the two Boolean fields are passed purely by position, so
        // their order here must match InputField's parameter list or values land in the wrong
        // slots.
        AppUtils.InputField(text, linkUrl, linkLabel, style, onClick, enabled, visible, state, colors, shapes, onLinkClick)
    }
}
