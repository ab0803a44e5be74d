/*
 * Shows one transport leg as a row: a line number and a mode icon coloured for the line's
 * authority, plus an optional footer of warning icons. The constructor inflates the layout and
 * binds the required children, and it fails at once if any child is absent. setTravelStage can
 * then be called repeatedly, and each call overwrites the text, colours and footer.
 */
package app.ui.infobubble

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ButtonRowBinding
import app.ui.holder.IconBuilderFactory
import bindings.ViewLookup
import bitmaps.layoutElementsToBitmap
import colours.LineColours
import authority.AuthorityColours as DialogShower
import images.setTint
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.ui.view.NullableImageView
import notices.NoticeTextUtils
import transport.toTransportationType as transportIcon
import dimens.DimenUtils

class TravelStageView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Set once in init; holds the container, footer, line icon and line number views.
     */
    private val binding: ButtonRowBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.viewholder_travel, this)
        // Id of the first required child view that could not be found
        var missingId = 2131361914
        var found: ButtonRowBinding? = null
        // Each nested lookup first records the ID it is about to try, so on failure missingId
        // names the first missing child and the chain stops there.
        val container: View? = ViewLookup.findChild(this, 2131361914)
        if (container != null) {
            missingId = 2131362084
            val footer: NullableImageView? = ViewLookup.findChild(this, 2131362084)
            if (footer != null) {
                missingId = 2131362328
                val lineIcon: ImageView? = ViewLookup.findChild(this, 2131362328)
                if (lineIcon != null) {
                    missingId = 2131362332
                    val lineNumber: TextView? = ViewLookup.findChild(this, 2131362332)
                    if (lineNumber != null) {
                        missingId = 2131362790
                        // The spacer must exist, but it is not kept in the binding.
                        val spacer: Space? = ViewLookup.findChild(this, 2131362790)
                        if (spacer != null) {
                            found = ButtonRowBinding(container, footer, lineIcon, lineNumber)
                        }
                    }
                }
            }
        }
        // A missing child aborts construction, and the exception message carries that child's
        // resource name.
        binding = found ?: run {
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        minimumHeight = DimenUtils.dimenPx(R.dimen.min_height_trip_suggestion, context)
    }

    fun setTravelStage(leg: TransportLeg) {
        val getLine = leg.serviceJourney.line
        val getLineColour = LineColours.palette
        val authority = getLine.authority
        val textColour = getLine.getTextColour(context)
        // The returned pair supplies the foreground for the number and the icon and the background
        // for the container, derived from the authority, the text colour and the line colour.
        val colourWithBorder = DialogShower.lineColours(authority, context, textColour, getLine.getColour(context))

        (binding.lineNumber as TextView).setText(leg.serviceJourney.line.publicCode)
        (binding.lineNumber as TextView).setTextColor(colourWithBorder.foreground)
        // The mode's white icon resource is loaded and then tinted with the same foreground as the
        // line number.
        val drawableId =
            leg.serviceJourney.line.transportMode
                .transportIcon().whiteIconResource
        (binding.lineIcon as ImageView).setImageResource(drawableId)
        (binding.lineIcon as ImageView).setTint(colourWithBorder.foreground)

        binding.container.setBackgroundColor(colourWithBorder.background)

        val hasSituations = leg.hasSituations()
        val hasNotices = leg.hasNotices()

        val footer = binding.footer as NullableImageView
        // When both flags are true, the footer gets two icons, with the situation resource first
        // and the notice resource second; when one flag is true, it gets only that flag's icon.
        if (hasSituations || hasNotices) {
            val noticeIcons = NoticeTextUtils.icons
            val footerImage = IconBuilderFactory(2, context)
            if (hasSituations && hasNotices) {
                footerImage.addIcons(2131231395, 2131231348)
            } else if (hasSituations) {
                footerImage.addIcons(2131231395)
            } else {
                footerImage.addIcons(2131231348)
            }
            // The icon row is flattened to a bitmap because the footer is an image view.
            footer.setImageBitmap(footerImage.layoutElementsToBitmap())
            footer.setVisibility(View.VISIBLE)
        } else {
            // GONE rather than INVISIBLE, so a row without warnings takes no footer space and a
            // reused row drops an earlier footer.
            footer.setVisibility(View.GONE)
        }
    }
}
