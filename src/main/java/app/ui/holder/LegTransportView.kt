package app.ui.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import authority.AuthorityColours
import dimens.DimenUtils
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.TransportLeg
import transport.toTransportationType
import L2.ViewExtensions

/**
 * Shows a leg's line code in the line's colours, followed by the white icon of the leg's transport mode.
 */
class LegTransportView
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : TextView(context, attrs, defStyleAttr) {
        private var appliedBorder = 0

        /** [bindLeg] under the name the leg markers use; a [selected] leg gets the edit-mode border. */
        fun bind(leg: TransportLeg, selected: Boolean) = bindLeg(leg, selected)

        fun bindLeg(
            leg: TransportLeg,
            editMode: Boolean,
        ) {
            // The authority's colours are derived from the line's own text and background colours.
            val colours =
                AuthorityColours.lineColours(
                    leg.serviceJourney.line.authority,
                    context,
                    leg.serviceJourney.line.getTextColour(context),
                    leg.serviceJourney.line.getColour(context),
                )
            text = leg.serviceJourney.line.publicCode
            setTextColor(colours.textColour)
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                leg.serviceJourney.line.transportMode.toTransportationType().whiteIconResource,
                0,
            )
            // Index 2 is the right-hand drawable set just above; tinting it with the text colour
            // makes the icon match the line code.
            compoundDrawables[2].setTint(colours.textColour)
            val borderSize = DimenUtils.dimenPx(R.dimen.map_marker_padding_selected, context)
            // In edit mode, padding grows by the stroke width so the red border does not overlap
            // the text; the width added by an earlier bind is taken back first.
            val extra = if (editMode) borderSize else 0
            setPadding(
                paddingLeft - appliedBorder + extra,
                paddingTop - appliedBorder + extra,
                paddingRight - appliedBorder + extra,
                paddingBottom - appliedBorder + extra,
            )
            appliedBorder = extra
            // A new background is built on every bind, so a stroke from an earlier edit-mode bind
            // does not carry over.
            val gd =
                GradientDrawable().apply {
                    setColor(colours.backgroundColour)
                    if (editMode) setStroke(borderSize, ViewExtensions.getColor(this@LegTransportView, R.color.red))
                }
            background = gd
        }
    }
