/*
 * Both overloads turn every masked or null argument into the concrete value the library would use,
 * then run the call inside a composable lambda on the caller's composer. The String form takes its
 * slot lambdas untyped and wraps them with slot. The TextFieldValue form takes them typed and
 * wraps them with its local typed helper. Otherwise the two bodies match line for line, so a
 * change to one defaulting rule belongs in both.
 */
package N

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Compiled-form entry to material3 `OutlinedTextField(value: String, onValueChange, ...)`: the caller's
 * composer runs the library composable with its twenty-three parameters in order; a bit set in
 * the `default` mask (bit i = parameter i) takes the library's default, and the compiled slot
 * lambdas (label, icons, supporting text...) become the library's slot type.
 */
object p1_2 {
    /**
     * Bits 0 and 1 of default are never tested, so value and onValueChange are always passed as
     * given. A null modifier, textStyle, visualTransformation, keyboardOptions, keyboardActions,
     * shape or colors falls back to the library default even when its bit is clear.
     */
    @JvmStatic
    fun a(
        value: String,
        onValueChange: Function1<String, Unit>,
        modifier: Modifier?,
        enabled: Boolean,
        readOnly: Boolean,
        textStyle: TextStyle?,
        label: Function2<Any?, Any?, Any?>?,
        placeholder: Function2<Any?, Any?, Any?>?,
        leadingIcon: Function2<Any?, Any?, Any?>?,
        trailingIcon: Function2<Any?, Any?, Any?>?,
        prefix: Function2<Any?, Any?, Any?>?,
        suffix: Function2<Any?, Any?, Any?>?,
        supportingText: Function2<Any?, Any?, Any?>?,
        isError: Boolean,
        visualTransformation: VisualTransformation?,
        keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
        interactionSource: MutableInteractionSource?,
        shape: Shape?,
        colors: TextFieldColors?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
        default: Int
    ) {
        // Bit i of default stands for parameter i in declaration order; for example default =
        // 0x40004 (bits 2 and 18) resets modifier to Modifier and maxLines to the single-line
        // rule.
        fun isDefault(bit: Int) = (default and (1 shl bit)) != 0
        val fieldModifier = if (isDefault(2) || modifier == null) Modifier else modifier
        // singleLine is resolved before the call because the maxLines default depends on it. With
        // bits 17 and 18 both set, fieldSingleLine is false and maxLines becomes Int.MAX_VALUE,
        // even if the caller passed singleLine = true and maxLines = 1.
        val fieldSingleLine = if (isDefault(17)) false else singleLine
        // The arguments are resolved inside the lambda, so LocalTextStyle.current and
        // OutlinedTextFieldDefaults.colors() read the theme of the composition the lambda runs in,
        // and each slot wrapper is built anew on every run.
        val field: @Composable () -> Unit = {
            OutlinedTextField(
                value,
                onValueChange,
                fieldModifier,
                if (isDefault(3)) true else enabled,
                if (isDefault(4)) false else readOnly,
                if (isDefault(5) || textStyle == null) LocalTextStyle.current else textStyle,
                slot(if (isDefault(6)) null else label),
                slot(if (isDefault(7)) null else placeholder),
                slot(if (isDefault(8)) null else leadingIcon),
                slot(if (isDefault(9)) null else trailingIcon),
                slot(if (isDefault(10)) null else prefix),
                slot(if (isDefault(11)) null else suffix),
                slot(if (isDefault(12)) null else supportingText),
                if (isDefault(13)) false else isError,
                if (isDefault(14) || visualTransformation == null) VisualTransformation.None else visualTransformation,
                if (isDefault(15) || keyboardOptions == null) KeyboardOptions.Default else keyboardOptions,
                if (isDefault(16) || keyboardActions == null) KeyboardActions.Default else keyboardActions,
                fieldSingleLine,
                if (isDefault(18)) (if (fieldSingleLine) 1 else Int.MAX_VALUE) else maxLines,
                if (isDefault(19)) 1 else minLines,
                if (isDefault(20)) null else interactionSource,
                if (isDefault(21) || shape == null) OutlinedTextFieldDefaults.shape else shape,
                if (isDefault(22) || colors == null) OutlinedTextFieldDefaults.colors() else colors
            )
        }
        // changed and 1 keeps only the lowest bit: changed = 0b1110 gives 0, changed = 0b0111
        // gives 1.
        @Suppress("UNCHECKED_CAST")
        (field as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /**
     * The `OutlinedTextField(value: TextFieldValue, onValueChange, ...)` form, with the same
     * parameters, masks and slots as the string form above.
     */
    @JvmStatic
    fun a(
        value: TextFieldValue,
        onValueChange: Function1<TextFieldValue, Unit>,
        modifier: Modifier?,
        enabled: Boolean,
        readOnly: Boolean,
        textStyle: TextStyle?,
        label: Function2<Composer, Int, Unit>?,
        placeholder: Function2<Composer, Int, Unit>?,
        leadingIcon: Function2<Composer, Int, Unit>?,
        trailingIcon: Function2<Composer, Int, Unit>?,
        prefix: Function2<Composer, Int, Unit>?,
        suffix: Function2<Composer, Int, Unit>?,
        supportingText: Function2<Composer, Int, Unit>?,
        isError: Boolean,
        visualTransformation: VisualTransformation?,
        keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?,
        singleLine: Boolean,
        maxLines: Int,
        minLines: Int,
        interactionSource: MutableInteractionSource?,
        shape: Shape?,
        colors: TextFieldColors?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        changed2: Int,
        default: Int
    ) {
        fun isDefault(bit: Int) = (default and (1 shl bit)) != 0
        // Unlike slot, typed checks the mask bit itself and needs no cast, since the slot already
        // arrives as Function2<Composer, Int, Unit>. A set bit or a null slot gives null, which
        // the library treats as no slot.
        fun typed(content: Function2<Composer, Int, Unit>?, bit: Int): (@Composable () -> Unit)? =
            if (isDefault(bit)) null else content?.let { compiled -> @Composable { compiled.invoke(currentComposer, 0) } }
        // Modifier stands in when bit 2 is set or modifier is null; an explicit modifier with bit
        // 2 clear is passed unchanged.
        val fieldModifier = if (isDefault(2) || modifier == null) Modifier else modifier
        // Resolved outside the lambda for the same reason as in the String form: the maxLines
        // default at bit 18 reads it.
        val fieldSingleLine = if (isDefault(17)) false else singleLine
        val field: @Composable () -> Unit = {
            OutlinedTextField(
                value,
                onValueChange,
                fieldModifier,
                if (isDefault(3)) true else enabled,
                if (isDefault(4)) false else readOnly,
                if (isDefault(5) || textStyle == null) LocalTextStyle.current else textStyle,
                typed(label, 6),
                typed(placeholder, 7),
                typed(leadingIcon, 8),
                typed(trailingIcon, 9),
                typed(prefix, 10),
                typed(suffix, 11),
                typed(supportingText, 12),
                if (isDefault(13)) false else isError,
                if (isDefault(14) || visualTransformation == null) VisualTransformation.None else visualTransformation,
                if (isDefault(15) || keyboardOptions == null) KeyboardOptions.Default else keyboardOptions,
                if (isDefault(16) || keyboardActions == null) KeyboardActions.Default else keyboardActions,
                fieldSingleLine,
                if (isDefault(18)) (if (fieldSingleLine) 1 else Int.MAX_VALUE) else maxLines,
                if (isDefault(19)) 1 else minLines,
                if (isDefault(20)) null else interactionSource,
                if (isDefault(21) || shape == null) OutlinedTextFieldDefaults.shape else shape,
                if (isDefault(22) || colors == null) OutlinedTextFieldDefaults.colors() else colors
            )
        }
        @Suppress("UNCHECKED_CAST")
        (field as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** A compiled composable slot lambda as the library's slot type. */
    private fun slot(content: Function2<Any?, Any?, Any?>?): (@Composable () -> Unit)? =
        content?.let { compiled ->
            @Composable {
                // The cast compiles for any Function2 because generics are erased, so a lambda
                // that does not take a Composer and an Int fails only when this slot is composed.
                // The 0 passes the slot no change flags.
                @Suppress("UNCHECKED_CAST")
                (compiled as (Composer, Int) -> Unit).invoke(currentComposer, 0)
            }
        }
}
