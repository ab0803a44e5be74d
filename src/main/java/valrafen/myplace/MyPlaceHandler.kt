package valrafen.myplace

import androidx.recyclerview.widget.RecyclerView

/** Hears a tap on a saved place's row (its header) in the find-journey list. */
fun interface MyPlaceHandler {
    fun onPlaceClick(holder: RecyclerView.ViewHolder)
}
