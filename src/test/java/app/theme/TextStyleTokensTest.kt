/*
 * Checks the text style tokens against Compose values. DefaultTextStyleHolder must match Material
 * 3's internal DefaultTextStyle, which the suppressions let the test reach. displayLargeStyle must
 * set 16 sp size, 24 sp line height, 0.5 sp spacing and normal weight, leaving its other
 * properties as in the base style.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test

class TextStyleTokensTest {
    @Test
    fun defaultStyleMatchesMaterialDefault() {
        assertEquals(androidx.compose.material3.tokens.DefaultTextStyle, DefaultTextStyleHolder.defaultTextStyle)
    }

    @Test
    fun copyTakesOnlyTheUnmaskedArguments() {
        val style = TextStyleTokens.displayLargeStyle
        assertEquals(16.sp, style.fontSize)
        assertEquals(24.sp, style.lineHeight)
        assertEquals(0.5.sp, style.letterSpacing)
        assertEquals(FontWeight.Normal, style.fontWeight)
        // Masked arguments keep the base style's values.
        assertEquals(DefaultTextStyleHolder.defaultTextStyle.lineHeightStyle, style.lineHeightStyle)
        assertEquals(TextStyle.Default.color, style.color)
    }

    @Test
    fun negatedLetterSpacingKeepsItsUnit() {
        // The token is a packed value passed to TextUnit's internal constructor, and it must still
        // read -0.2 sp, so negating it kept the sp unit.
        assertEquals((-0.2).sp, TextUnit(TypographyTokens.headlineLargeLetterSpacing))
    }
}
