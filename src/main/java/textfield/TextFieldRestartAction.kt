/*
 * Holds every argument of one call to a text field with helper text, so the Compose runtime can
 * run that call again on recomposition. When invoked, it passes the same arguments and the
 * runtime's composer to the field that [kind] selects. Only the first flag word changes between
 * calls. [value] and [onValueChange] are cast to that field's types.
 */
package textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.context.StringTextFieldWithHelperText
import app.context.TextFieldValueWithHelperText

/**
 * The restart of a text field with helper text: on recomposition it calls the field again with
 * the values it last resolved, the [changed] flags marked as forced (bit 0) and the other flag
 * words as they were. [kind] 0 is the [TextFieldValue] field, 1 the string field.
 */
class TextFieldRestartAction(
    private val value: Any,
    private val onValueChange: Function1<*, Unit>,
    private val modifier: Modifier?,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle?,
    private val label: ((Composer, Int) -> Unit)?,
    private val placeholder: ((Composer, Int) -> Unit)?,
    private val leadingIcon: ((Composer, Int) -> Unit)?,
    private val trailingIcon: ((Composer, Int) -> Unit)?,
    private val errorTrailingIcon: ((Composer, Int) -> Unit)?,
    private val supportingText: ((Composer, Int) -> Unit)?,
    private val errorSupportingText: ((Composer, Int) -> Unit)?,
    private val isError: Boolean,
    private val visualTransformation: VisualTransformation?,
    private val keyboardOptions: KeyboardOptions?,
    private val keyboardActions: KeyboardActions?,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val interactionSource: MutableInteractionSource?,
    private val shape: Shape?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val defaults: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    /**
     * The Int the runtime passes is not used; the stored flag words go to the field instead. The
     * casts of onValueChange to a function type check only that it is a Function1, so a handler of
     * the wrong parameter type fails only when the field calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) {
        // Any kind other than 0 takes the string branch, so the stored value must be a String
        // there, or its cast throws ClassCastException.
        if (kind == 0) {
            // Setting bit 0 of changed leaves its other bits as they were: for example, 0b0110
            // becomes 0b0111, and 0b0111 stays 0b0111.
            TextFieldValueWithHelperText(
                value as TextFieldValue, onValueChange as (TextFieldValue) -> Unit, modifier, enabled, readOnly,
                textStyle, label, placeholder, leadingIcon, trailingIcon, errorTrailingIcon, supportingText,
                errorSupportingText, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine,
                maxLines, interactionSource, shape, composer, changed or 1, changed1, changed2, defaults
            )
        } else {
            // Gets the same arguments as the TextFieldValue branch; only the casts of value and
            // onValueChange differ.
            StringTextFieldWithHelperText(
                value as String, onValueChange as (String) -> Unit, modifier, enabled, readOnly,
                textStyle, label, placeholder, leadingIcon, trailingIcon, errorTrailingIcon, supportingText,
                errorSupportingText, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine,
                maxLines, interactionSource, shape, composer, changed or 1, changed1, changed2, defaults
            )
        }
    }
}
