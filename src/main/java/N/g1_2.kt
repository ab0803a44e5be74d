package N

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * Compiled-form entry to material3 `OutlinedTextFieldDefaults.colors(...)` for the seven colors
 * its callers set: the focused, unfocused and error container colors, the cursor color and the
 * focused, unfocused and error border colors. [default] is the library call's first default
 * mask: a set bit (4, 5, 7, 8, 11, 12, 14 for these parameters) keeps the theme's color.
 */
object g1_2 {
    @JvmStatic
    fun d(
        focusedContainerColor: Long,
        unfocusedContainerColor: Long,
        errorContainerColor: Long,
        cursorColor: Long,
        focusedBorderColor: Long,
        unfocusedBorderColor: Long,
        errorBorderColor: Long,
        composer: Composer,
        default: Int
    ): TextFieldColors {
        // Color.Unspecified is what copy() reads as "keep the theme's color".
        fun pick(bit: Int, color: Long) = if ((default and (1 shl bit)) != 0) Color.Unspecified else Color(color.toULong())
        val read: @Composable () -> TextFieldColors = {
            OutlinedTextFieldDefaults.colors().copy(
                focusedContainerColor = pick(4, focusedContainerColor),
                unfocusedContainerColor = pick(5, unfocusedContainerColor),
                errorContainerColor = pick(7, errorContainerColor),
                cursorColor = pick(8, cursorColor),
                focusedIndicatorColor = pick(11, focusedBorderColor),
                unfocusedIndicatorColor = pick(12, unfocusedBorderColor),
                errorIndicatorColor = pick(14, errorBorderColor)
            )
        }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer, Int) -> TextFieldColors).invoke(composer, 0)
    }

    /** The same colors where the three container colors come as colors, not packed. */
    @JvmStatic
    fun d(
        focusedContainerColor: Color,
        unfocusedContainerColor: Color,
        errorContainerColor: Color,
        cursorColor: Long,
        focusedBorderColor: Long,
        unfocusedBorderColor: Long,
        errorBorderColor: Long,
        composer: Composer,
        default: Int
    ): TextFieldColors = d(
        focusedContainerColor.value.toLong(), unfocusedContainerColor.value.toLong(), errorContainerColor.value.toLong(),
        cursorColor, focusedBorderColor, unfocusedBorderColor, errorBorderColor, composer, default
    )
}
