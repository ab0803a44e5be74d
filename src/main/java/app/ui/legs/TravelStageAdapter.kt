/*
 * Turns a list of trip legs into RecyclerView rows. getItemViewType gives FootLeg entries type 0
 * and every other entry type 1. onCreateViewHolder builds an inflated empty view or a
 * TravelStageView card for that type, and onBindViewHolder fills only the cards. Every call reads
 * legs directly, so after legs is reassigned, refresh must run before the view asks for rows
 * again.
 */
package app.ui.legs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.infobubble.TravelStageView
import dimens.DimenUtils
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.TransportLeg
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.RecyclerView.LayoutParams as CardLayoutParams
import recycler.ItemAdapter

class TravelStageAdapter : ItemAdapter() {
    /**
     * Java callers see this as a plain field, and assigning it does not notify the view.
     */
    @JvmField
    var legs: List<Any> = emptyList()

    /** Shows [legs] anew, after they were replaced. */
    fun refresh() = notifyDataSetChanged()

    /**
     * An empty list gives no rows.
     */
    override fun getItemCount(): Int {
        return legs.size
    }

    // Foot legs use view type 0, every other leg view type 1.
    override fun getItemViewType(position: Int): Int {
        return when (legs[position]) {
            is FootLeg -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int,
    ): BaseViewHolder {
        val vh =
            when (viewType) {
                // attachToRoot is false because the RecyclerView attaches the row itself.
                0 ->
                    EmptyViewHolder(
                        (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                            R.layout.view_test_empty,
                            parent,
                            false,
                        ),
                    )

                else ->
                    PlaceholderViewHolder(
                        TravelStageView(parent.context, null).apply {
                            layoutParams =
                                CardLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                ).apply {
                                    bottomMargin = DimenUtils.dimenPx(2131165427, context)
                                    // The top margin copies the bottom one, so each card has the
                                    // same spacing above and below.
                                    topMargin = bottomMargin
                                }
                        },
                    )
            }
        return vh
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
    ) {
        when (holder) {
            is PlaceholderViewHolder -> {
                // Every non-FootLeg entry must be a TransportLeg, or this cast throws; foot-leg
                // rows are left unbound.
                val leg = legs[position] as TransportLeg
                (holder.itemView as TravelStageView).setTravelStage(leg)
            }
        }
    }
}
