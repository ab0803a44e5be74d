@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Compiled-form entry to material3's `ColorScheme.defaultTextFieldColors` (of
 * [TextFieldDefaults]): the filled text field's colors built from a color scheme, read with the
 * caller's composer.
 */
object w0_2 {
    @JvmStatic
    fun d(colorScheme: ColorScheme, composer: Composer): TextFieldColors {
        val read: @Composable () -> TextFieldColors = { with(TextFieldDefaults) { colorScheme.defaultTextFieldColors } }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer, Int) -> TextFieldColors).invoke(composer, 0)
    }
}
