package app.compose

import androidx.compose.runtime.Composable
import app.context.TravelHelpers

/**
 * Captures arguments for ListItemRow; the three flag integers are stored but not passed on.
 */
class FieldContentLambda(
    val text: String,
    val textState: androidx.compose.ui.graphics.Color,
    val hint: String,
    val enabled: Boolean,
    val keyboardOptions: o0.b_2,
    val trailingState: androidx.compose.ui.graphics.Color,
    val colorsA: o0.b_2,
    val colorsB: o0.b_2,
    val valueState: androidx.compose.ui.graphics.Color,
    val shape: ListItemPosition,
    val onAction: () -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) {
    @Composable
    operator fun invoke() {
        TravelHelpers.ListItemRow(text, textState, hint, enabled, keyboardOptions, trailingState, colorsA, colorsB, valueState, shape, onAction)
    }
}
