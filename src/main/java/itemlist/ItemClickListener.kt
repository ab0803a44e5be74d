package itemlist

import android.view.View

/** Hears a tap on an entry of a two-level list: the entry's [view] and its place in the list. */
fun interface ItemClickListener {
    fun onItemClicked(view: View, index: Int)
}
