/*
 * Each entry wraps the library call in a composable lambda and invokes it on the caller's
 * composer, forwarding only bit 0 of changed. b decodes the packed color, font size, letter
 * spacing, line height and overflow into Color, TextUnit and TextOverflow once per call, before
 * the lambda captures them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Compiled-form entries to material3 `Text(text, ...)` ([b]) and `ProvideTextStyle` ([a]): the
 * caller's composer runs the library composable; a bit set in the `default` mask (bit i =
 * parameter i) takes the library's default for that parameter, and packed colors and text units
 * come back to their value classes.
 */
object y1_2 {
    /** `ProvideTextStyle(value, content)`; [content] is a compiled composable lambda. */
    @JvmStatic
    fun a(value: TextStyle, content: Function2<Any?, Any?, Any?>, composer: Composer, changed: Int) {
        // ProvideTextStyle merges value into the current LocalTextStyle rather than replacing it,
        // so unset fields of value keep the outer style for everything content composes.
        val provide: @Composable () -> Unit = {
            ProvideTextStyle(value) {
                // content runs with the composer current inside the provider, so it reads the
                // merged style; 0 passes it no change flags.
                @Suppress("UNCHECKED_CAST")
                (content as (Composer, Int) -> Unit).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (provide as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** `Text(text, modifier, color, ..., style)` with its seventeen parameters in order. */
    @JvmStatic
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: FontStyle?,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: Function1<TextLayoutResult, Unit>?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        // Bit 0 (text) is never tested, so text is always used as given. For example, default =
        // 0x6008 (bits 3, 13, 14) drops fontSize, maxLines and minLines in favour of
        // TextUnit.Unspecified, Int.MAX_VALUE and 1.
        fun isDefault(bit: Int) = (default and (1 shl bit)) != 0
        val textModifier = if (isDefault(1) || modifier == null) Modifier else modifier
        // Unspecified lets Text take the color from style, then from the current content color; a
        // real color long is rebuilt bit for bit with toULong.
        val textColor = if (isDefault(2)) Color.Unspecified else Color(color.toULong())
        // TextUnit.Unspecified for size, spacing and line height leaves each to style; otherwise
        // the long is taken as TextUnit's packed form.
        val textFontSize = if (isDefault(3)) TextUnit.Unspecified else TextUnit(fontSize)
        val textLetterSpacing = if (isDefault(7)) TextUnit.Unspecified else TextUnit(letterSpacing)
        val textLineHeight = if (isDefault(10)) TextUnit.Unspecified else TextUnit(lineHeight)
        // Clip is what the library Text uses when overflow is left out.
        val textOverflow = if (isDefault(11)) TextOverflow.Clip else TextOverflow(overflow)
        val content: @Composable () -> Unit = {
            Text(
                text,
                textModifier,
                textColor,
                textFontSize,
                if (isDefault(4)) null else fontStyle,
                if (isDefault(5)) null else fontWeight,
                if (isDefault(6)) null else fontFamily,
                textLetterSpacing,
                if (isDefault(8)) null else textDecoration,
                if (isDefault(9)) null else textAlign,
                textLineHeight,
                textOverflow,
                if (isDefault(12)) true else softWrap,
                if (isDefault(13)) Int.MAX_VALUE else maxLines,
                if (isDefault(14)) 1 else minLines,
                if (isDefault(15)) null else onTextLayout,
                if (isDefault(16) || style == null) LocalTextStyle.current else style
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
