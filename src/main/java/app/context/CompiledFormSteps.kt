@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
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
