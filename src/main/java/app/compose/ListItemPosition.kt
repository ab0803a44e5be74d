package app.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Where a row sits in a block of card rows, and so which of its corners are rounded: a block
 * looks like one card, rounded only at its outer corners (8 dp, as the app's cards).
 */
enum class ListItemPosition(val shape: Shape) {
    /** The only row: all corners rounded. */
    SINGLE(RoundedCornerShape(8.dp)),

    /** The first row: the top corners rounded. */
    TOP(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),

    /** A row between others: square. */
    CENTER(RectangleShape),

    /** The last row: the bottom corners rounded. */
    BOTTOM(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)),
}
