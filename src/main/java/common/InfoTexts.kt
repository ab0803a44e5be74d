package common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.context.HeaderText

/**
 * Compiled-form entry to the info screens' [HeaderText]: the caller's [composer] runs it; bit 1
 * of [default] set (or no [modifier]) takes the plain modifier.
 */
fun headerText(text: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    val headerModifier = if ((default and 2) != 0 || modifier == null) Modifier else modifier
    val content: @Composable () -> Unit = { HeaderText(text, headerModifier) }
    // Only the force bit of the caller's flags applies to the wrapping lambda.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

/**
 * Compiled-form entry to a button's label: [text] in the theme's label style, in [color] (a
 * packed [Color]); bit 1 of [default] takes the plain modifier and bit 2 the surrounding content
 * colour, as a button gives it.
 */
fun buttonText(text: String, modifier: Modifier?, color: Long, composer: Composer, changed: Int, default: Int) {
    val labelModifier = if ((default and 2) != 0 || modifier == null) Modifier else modifier
    val labelColor = if ((default and 4) != 0) Color.Unspecified else Color(color.toULong())
    val content: @Composable () -> Unit = {
        Text(text = text, modifier = labelModifier, color = labelColor, style = MaterialTheme.typography.labelLarge)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}
