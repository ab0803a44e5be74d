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
) {
    /** The text and icon colour, under the name the line views read. */
    @get:ColorInt
    val textColour: Int get() = foreground

    /** The fill colour, under the name the line views read. */
    @get:ColorInt
    val backgroundColour: Int get() = background

    /** The colour of the leg's line and stop marks in the stage list. */
    @get:ColorInt
    val lineColor: Int get() = border

    /** The colour of the line's icon, the same as its text. */
    @get:ColorInt
    val iconColor: Int get() = foreground
}
