package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.isUnspecified

/**
 * Entry points for the Java token tables (DefaultTextStyleHolder, TypographyTokens,
 * TextStyleTokens): TextStyle's copy, LineHeightStyle's constructor and the TextUnit operations
 * take value classes, so their JVM names are out of Java's reach. Here each takes a fixed JVM
 * name; colours, text units and text alignments travel as the packed long or int the tables hold.
 */
@Suppress("INAPPLICABLE_JVM_NAME")
object TextTokenInterop {

    /** The alignment that centres text in its line height. */
    @JvmStatic
    @get:JvmName("getCenterAlignment")
    val centerAlignment: LineHeightStyle.Alignment = LineHeightStyle.Alignment.Center

    /**
     * [style] copied with the given values. [defaults] is the mask of Kotlin's default-argument
     * form of TextStyle.copy: a set bit (bit n for copy's n-th parameter) keeps [style]'s own
     * value, a clear bit takes the argument.
     */
    @JvmStatic
    @JvmName("copy")
    fun copy(
        style: TextStyle,
        color: Color,
        fontSize: TextUnit,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: TextUnit,
        textAlign: TextAlign,
        lineHeight: TextUnit,
        platformStyle: PlatformTextStyle?,
        lineHeightStyle: LineHeightStyle?,
        defaults: Int,
    ): TextStyle {
        fun keep(bit: Int) = defaults and (1 shl bit) != 0
        return style.copy(
            color = if (keep(0)) style.color else color,
            fontSize = if (keep(1)) style.fontSize else fontSize,
            fontWeight = if (keep(2)) style.fontWeight else fontWeight,
            fontFamily = if (keep(5)) style.fontFamily else fontFamily,
            letterSpacing = if (keep(7)) style.letterSpacing else letterSpacing,
            textAlign = if (keep(15)) style.textAlign else textAlign,
            lineHeight = if (keep(17)) style.lineHeight else lineHeight,
            platformStyle = if (keep(19)) style.platformStyle else platformStyle,
            lineHeightStyle = if (keep(20)) style.lineHeightStyle else lineHeightStyle,
        )
    }

    /**
     * A LineHeightStyle from LineHeightStyle.Trim's int value (its trim flags: 1 first line top,
     * 16 last line bottom) and [alignment].
     */
    @JvmStatic
    @JvmName("lineHeightStyle")
    fun lineHeightStyle(trim: Int, alignment: LineHeightStyle.Alignment): LineHeightStyle {
        val trimValue = when (trim) {
            0 -> LineHeightStyle.Trim.None
            1 -> LineHeightStyle.Trim.FirstLineTop
            16 -> LineHeightStyle.Trim.LastLineBottom
            17 -> LineHeightStyle.Trim.Both
            else -> throw IllegalArgumentException("Unknown trim $trim")
        }
        return LineHeightStyle(alignment, trimValue)
    }

    @JvmStatic
    @JvmName("isUnspecified")
    fun isUnspecified(textUnit: TextUnit): Boolean = textUnit.isUnspecified

    /** The number of a packed text unit, without its unit. */
    @JvmStatic
    @JvmName("value")
    fun value(textUnit: TextUnit): Float = textUnit.value

    /** Packs [value] with the unit bits [type] (the high half of a packed text unit). */
    @JvmStatic
    @JvmName("textUnit")
    fun textUnit(value: Float, type: Long): TextUnit = TextUnit(value, TextUnitType(type))
}
