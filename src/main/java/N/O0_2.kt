@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package N

import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.material3.value
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape

/**
 * Compiled-form entry to material3's `ShapeKeyTokens.value`: the theme's shape for a shape token,
 * read with the caller's composer.
 */
object O0_2 {
    /** [token] is the token in its packed int form, its ordinal plus one (5 is CornerFull). */
    @JvmStatic
    fun a(composer: Composer, token: Int): Shape {
        val key = ShapeKeyTokens.entries[token - 1]
        val read: @Composable () -> Shape = { key.value }
        @Suppress("UNCHECKED_CAST")
        return (read as (Composer, Int) -> Shape).invoke(composer, 0)
    }
}
