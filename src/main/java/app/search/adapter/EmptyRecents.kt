package app.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.divider.ListItem

/** Which end of a search has no recent places yet: the origin, or the destination. */
enum class EmptyRecentType {
    FROM,
    TO,
}

/** The row that says there are no recent places for the end of the search given by [type]. */
data class EmptyRecentItem(val type: EmptyRecentType) : ListItem

/** Holds the "no recent places" row; its text is set when it is bound. */
class EmptyRecentsViewHolder(view: View) : RecyclerView.ViewHolder(view)
