package lines

import androidx.annotation.ColorInt

/**
 * The colours a line is drawn in: its text and icon colour, its fill and the border that marks
 * its legs in the stage list.
 */
data class LineColours(
    @ColorInt val foreground: Int,
    @ColorInt val background: Int,
    @ColorInt val border: Int,
)
