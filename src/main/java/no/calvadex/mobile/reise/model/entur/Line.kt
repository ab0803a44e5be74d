/*
 * Represents a transit line as a parcelable value, built either from a full LineFragment or from
 * just an id and public code. The secondary constructors all delegate to the primary one, so any
 * field they omit stays null. Colours are kept as hex strings with no leading hash and become
 * colour ints only when asked for, falling back to app colour resources when absent. Lines sort by
 * public code.
 */
package no.calvadex.mobile.reise.model.entur

import situation.filterSituations
import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.graphql.fragment.LineFragment
import no.calvadex.mobile.reise.graphql.fragment.SituationFragment
import no.calvadex.mobile.reise.graphql.type.TransportMode

@Parcelize
class Line(
    val id: String,
    val authority: Authority?,
    val publicCode: String,
    val transportMode: TransportMode,
    val colourString: String? = null,
    val textColourString: String? = null,
    val situations: List<Situation>? = null,
    val notices: List<Notice>? = null
) : Parcelable, Comparable<Line> {
    /**
     * Requires authority, publicCode and transportMode in the fragment, and throws if any of them
     * is null. Situations are deduplicated with distinct before they are filtered, and notices are
     * copied one for one.
     */
    constructor(apollo: LineFragment) : this(
        apollo.id,
        Authority(apollo.authority!!.id, apollo.authority!!.name),
        apollo.publicCode!!,
        apollo.transportMode!!,
        apollo.presentation?.colour,
        apollo.presentation?.textColour,
        filterSituations(apollo.situations.map { Situation(it.situationFragment) }.distinct(), null, null),
        apollo.notices.map { Notice(it) }
    )

    constructor(apollo: SituationFragment.Line) : this(apollo.id, apollo.publicCode!!, apollo.transportMode!!)

    @Suppress("UNUSED")
    constructor(id: String, publicCode: String) : this(id, null, publicCode, TransportMode.unknown)

    constructor(id: String, publicCode: String, transportMode: TransportMode) : this(
        id,
        null,
        publicCode,
        transportMode
    )

    @ColorInt
    fun getColour(context: Context): Int {
        val colourString = this.colourString
        return if (colourString != null) {
            (Color.parseColor("#$colourString"))
        } else {
            ContextCompat.getColor(context, R.color.ruter_blue)
        }
    }

    @ColorInt
    fun getTextColour(context: Context): Int {
        val textColourString = this.textColourString
        return if (textColourString != null) {
            Color.parseColor("#$textColourString")
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
    }

    /**
     * Only publicCode is compared, so two lines with different ids but the same code compare as 0.
     */
    override fun compareTo(other: Line): Int {
        return publicCode.naturalCompareTo(other.publicCode)
    }
}
