package textfield

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The value-change handler of a string text field that keeps its full [TextFieldValue] in
 * [state]: every edit (text, selection or composition) is stored, and [onValueChange] hears only
 * of a text that differs from the field's current [value]. [kind] tells the compiled handlers
 * apart; this one is kind 1.
 */
class TextValueChangeAction(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val state: MutableState<TextFieldValue>,
    private val kind: Int
) : (TextFieldValue) -> Unit {

    override fun invoke(newValue: TextFieldValue) {
        state.value = newValue
        if (value != newValue.text) {
            onValueChange(newValue.text)
        }
    }
}
