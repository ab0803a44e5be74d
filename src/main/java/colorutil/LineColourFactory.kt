package colorutil

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import lines.LineColours
import no.calvadex.mobile.reise.model.entur.Authority

/** Line colours lighter than this (relative luminance) would vanish on the white list rows. */
private const val LIGHT_LINE_LUMINANCE = 0.8

/**
 * The colours a line of [authority] is drawn in: its text colour on its own colour. The border
 * that marks its legs is the line colour, except for very light lines, which get their text
 * colour as border so the leg stays visible on a white background.
 */
fun createLineColours(
    authority: Authority?,
    context: Context,
    @ColorInt textColour: Int,
    @ColorInt colour: Int,
): LineColours {
    val border = if (ColorUtils.calculateLuminance(colour) > LIGHT_LINE_LUMINANCE) textColour else colour
    return LineColours(textColour, colour, border)
}
