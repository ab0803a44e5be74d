package authority

import android.content.Context
import androidx.annotation.ColorInt
import colorutil.createLineColours
import lines.LineColours
import no.calvadex.mobile.reise.model.entur.Authority

/** The colours of an authority's lines, as [createLineColours] gives them. */
object AuthorityColours {
    @JvmStatic
    fun lineColours(authority: Authority?, context: Context, @ColorInt textColour: Int, @ColorInt colour: Int): LineColours =
        createLineColours(authority, context, textColour, colour)
}
