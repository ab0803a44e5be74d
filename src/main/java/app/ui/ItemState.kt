package app.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * A pending piece of list work and how urgent it is: work for a list comes before work without
 * one, then [selected] work, then higher [priority], then lower [sortIndex].
 */
class ItemState(
    @JvmField var recyclerView: RecyclerView?,
    @JvmField var selected: Boolean,
    @JvmField var priority: Int,
    @JvmField var sortIndex: Int
)
