/*
 * Captures the eleven arguments of TravelHelpers.ListItemRow and three flag integers, then replays
 * that call when invoked as a composable.
 */
package app.compose

import androidx.compose.runtime.Composable
import app.context.TravelHelpers

class FieldContentLambda(
    val text: String,
    val textState: androidx.compose.ui.graphics.Color,
    val hint: String,
    val enabled: Boolean,
    val keyboardOptions: androidx.compose.ui.graphics.painter.Painter,
    val trailingState: androidx.compose.ui.graphics.Color,
    val colorsA: androidx.compose.ui.graphics.painter.Painter,
    val colorsB: androidx.compose.ui.graphics.painter.Painter,
    val valueState: androidx.compose.ui.graphics.Color,
    val shape: ListItemPosition,
    val onAction: () -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        // Three arguments are Color and three are Painter, so a reordering would still compile;
        // this positional order must match ListItemRow's parameter list exactly.
        TravelHelpers.ListItemRow(text, textState, hint, enabled, keyboardOptions, trailingState, colorsA, colorsB, valueState, shape, onAction)
    }
}
