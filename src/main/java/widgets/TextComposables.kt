package widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Compiled-form entries to the card texts, run with the caller's composer: a [title] and a [body]
 * text in the theme's styles; bit i of `default` set (i = parameter index) takes that parameter's
 * default.
 */
object TextComposables {
    @JvmStatic
    fun title(text: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
        val textModifier = if ((default and 2) != 0 || modifier == null) Modifier else modifier
        val content: @Composable () -> Unit = {
            Text(text, textModifier, style = MaterialTheme.typography.titleMedium)
        }
        // Only the force bit of the caller's flags applies to the lambda.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** The body text in the packed [color], or in the style's color where bit 2 of [default] is set. */
    @JvmStatic
    fun body(text: String, modifier: Modifier?, color: Long, composer: Composer, changed: Int, default: Int) {
        val textModifier = if ((default and 2) != 0 || modifier == null) Modifier else modifier
        val textColor = if ((default and 4) != 0) Color.Unspecified else Color(color.toULong())
        val content: @Composable () -> Unit = {
            Text(text, textModifier, textColor, style = MaterialTheme.typography.bodyMedium)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
