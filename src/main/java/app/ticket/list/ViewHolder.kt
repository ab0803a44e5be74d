/*
 * Base holder for the search location rows. It looks up the row view, the card's layout params and
 * the last-row spacer once, and converts 8, 4 and 2 dp to pixels. Adapters then use it to set the
 * card's margins by the row's position.
 */
package app.ticket.list

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.context.ContextExtensions
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.LocationRow
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(row: View) : RecyclerView.ViewHolder(row) {
    @JvmField
    val locationRow: LocationRow
    @JvmField
    val layoutParams: ViewGroup.LayoutParams
    @JvmField
    val spacer: View
    @JvmField
    val marginLarge: Int
    @JvmField
    val marginMedium: Int
    @JvmField
    val marginSmall: Int

    init {
        // Every layout given to this holder must contain row, card_view and lastSpacer, or
        // construction throws.
        this.locationRow = row.findViewById(R.id.row)!!
        val rowCard = row.findViewById<CardView>(R.id.card_view)
        this.layoutParams = rowCard!!.getLayoutParams()
        this.spacer = row.findViewById(R.id.lastSpacer)!!
        val context = row.getContext()
        this.marginLarge = ContextExtensions.dpToPx(8, context)
        this.marginMedium = ContextExtensions.dpToPx(4, context)
        this.marginSmall = ContextExtensions.dpToPx(2, context)
    }

    fun applyMargins(isFirstItem: Boolean, isLastItem: Boolean) {
        val marginSmall = this.marginSmall
        val marginMedium = this.marginMedium
        // Example: a middle row gets -2 dp above and below, which pulls neighbouring cards 4 dp
        // closer together; a first row gets 4 dp on top instead.
        val upperMargin = (if (isFirstItem) marginMedium else -marginSmall)
        val lowerMargin = (if (isLastItem) marginMedium else -marginSmall)
        val margins = this.layoutParams as ViewGroup.MarginLayoutParams
        margins.setMargins(this.marginLarge, upperMargin, this.marginLarge, lowerMargin)
    }
}
