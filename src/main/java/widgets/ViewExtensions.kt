package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/**
 * Compiled-form entry to a dialog window's content layout: [content] (a compiled composable lambda)
 * is measured with the window's constraints, placed at the top left, and the layout takes the size
 * of its largest child. Bit 0 of `default` set takes a plain [Modifier].
 */
object ViewExtensions {
    @JvmStatic
    fun container(modifier: Modifier?, content: Any, composer: Composer, changed: Int, default: Int) {
        val layoutModifier = if ((default and 1) != 0 || modifier == null) Modifier else modifier
        @Suppress("UNCHECKED_CAST")
        val children = content as (Composer, Int) -> Unit
        val body: @Composable () -> Unit = {
            Layout(
                content = { children(androidx.compose.runtime.currentComposer, 0) },
                modifier = layoutModifier,
            ) { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
                val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
                layout(width, height) {
                    placeables.forEach { it.placeRelative(0, 0) }
                }
            }
        }
        // Only the force bit of the caller's flags applies to the wrapping lambda.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
