package app.context

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree

/**
 * Offers the field to the platform's autofill service as one of [autofillTypes] (a password,
 * for example): while the field has focus, autofill may fill it, and [onFill] gets the text.
 */
@Suppress("DEPRECATION")
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.autofill(autofillTypes: List<AutofillType>, onFill: (String) -> Unit): Modifier = composed {
    val node = AutofillNode(autofillTypes = autofillTypes, onFill = onFill)
    LocalAutofillTree.current += node
    val autofill = LocalAutofill.current
    this
        .onGloballyPositioned { node.boundingBox = it.boundsInWindow() }
        .onFocusChanged { state ->
            autofill?.run {
                // The service needs the field's bounds, known once it has been laid out.
                if (state.isFocused && node.boundingBox != null) requestAutofillForNode(node) else cancelAutofillForNode(node)
            }
        }
}
