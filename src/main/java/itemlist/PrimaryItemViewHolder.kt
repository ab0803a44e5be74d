package itemlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a first-level entry of a two-level list, at [itemIndex] in the list's entries. */
class PrimaryItemViewHolder(view: View, val itemIndex: Int) : RecyclerView.ViewHolder(view)
