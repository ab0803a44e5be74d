@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.TextFieldColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

// Members of Compose's theme, text and state classes under the names the compiled-form
// composables of this package (and of L2) read them by. Colors and text units are in their
// packed form (a Long), as compiled code holds them; a font size may also come as a TextUnit.

/** The scheme's secondary color. */
internal val ColorScheme.f: Long
    get() = secondary.value.toLong()

/** The scheme's background color. */
internal val ColorScheme.n: Long
    get() = background.value.toLong()

/** The scheme's color on the background. */
internal val ColorScheme.o: Long
    get() = onBackground.value.toLong()

/** The scheme's color on surfaces. */
internal val ColorScheme.q: Long
    get() = onSurface.value.toLong()

/** The scheme's error color. */
internal val ColorScheme.w: Long
    get() = error.value.toLong()

/** The theme's small shape. */
internal val Shapes.b: CornerBasedShape
    get() = small

/** The style's color. */
internal fun TextStyle.b(): Long = color.value.toLong()

/**
 * `style.copy(...)` with a default mask over the copy's 24 parameters: a set bit keeps the
 * style's own value. Of these, the color (bit 0), font size (1), weight (2), font style (3),
 * letter spacing (7), text align (15) and line height (17) are passed; the two trailing values
 * stand for parameters that the callers always leave to their defaults.
 */
@Suppress("UNUSED_PARAMETER")
internal fun TextStyle.Companion.a(
    style: TextStyle,
    color: Long,
    fontSize: Any,
    fontWeight: FontWeight?,
    fontStyle: FontStyle?,
    letterSpacing: Long,
    textAlign: Int,
    lineHeight: Long,
    unused1: Any?,
    unused2: Any?,
    default: Int
): TextStyle {
    fun keep(bit: Int) = (default and (1 shl bit)) != 0
    return style.copy(
        color = if (keep(0)) style.color else Color(color.toULong()),
        fontSize = if (keep(1)) style.fontSize else if (fontSize is TextUnit) fontSize else TextUnit(fontSize as Long),
        fontWeight = if (keep(2)) style.fontWeight else fontWeight,
        fontStyle = if (keep(3)) style.fontStyle else fontStyle,
        letterSpacing = if (keep(7)) style.letterSpacing else TextUnit(letterSpacing),
        textAlign = if (keep(15)) style.textAlign else TextAlign(textAlign),
        lineHeight = if (keep(17)) style.lineHeight else TextUnit(lineHeight)
    )
}

/** `local provides value`. */
internal fun <T> ProvidableCompositionLocal<T>.b(value: T): ProvidedValue<T> = provides(value)

/** [old] with its text replaced by [text], the selection and composition kept. */
internal fun TextFieldValue.Companion.b(old: TextFieldValue, text: String): TextFieldValue = old.copy(text = text)

/**
 * A text field value of [text]: bit 1 of [default] set puts the cursor at the start, else
 * [selection] is the packed range (start in the high 32 bits, end in the low).
 */
internal fun TextFieldValue(text: String, default: Int, selection: Long): TextFieldValue =
    if ((default and 2) != 0) TextFieldValue(text)
    else TextFieldValue(text, TextRange((selection ushr 32).toInt(), (selection and 0xFFFFFFFFL).toInt()))

/**
 * `colors.copy(...)` with its 43 arguments in the copy's order: the colors (each a color or a
 * packed one), the text selection colors at index 10 (null keeps the field's own).
 */
internal fun TextFieldColors.b(vararg values: Any?): TextFieldColors {
    require(values.size == 43) { "TextFieldColors.copy takes 43 values, got ${values.size}" }
    fun c(i: Int): Color = when (val v = values[i]) {
        is Color -> v
        is Long -> Color(v.toULong())
        else -> Color.Unspecified
    }
    return copy(
        c(0), c(1), c(2), c(3), c(4), c(5), c(6), c(7), c(8), c(9), values[10] as TextSelectionColors?,
        c(11), c(12), c(13), c(14), c(15), c(16), c(17), c(18), c(19), c(20), c(21), c(22), c(23), c(24),
        c(25), c(26), c(27), c(28), c(29), c(30), c(31), c(32), c(33), c(34), c(35), c(36), c(37), c(38),
        c(39), c(40), c(41), c(42)
    )
}

/** The name's text. */
internal fun kotlin.reflect.jvm.internal.impl.name.Name.b(): String = asString()
