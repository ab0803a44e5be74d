package app.travel.header

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A header row of the search lists: one text view, [title], which is the whole row. */
class HeaderViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
