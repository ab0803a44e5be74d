package app.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payment.ClickDispatcher

/**
 * The walking row of the search list ([SearchItemDelegate] view type 0), showing how long the
 * trip takes on foot. A click hands this holder to the delegate's click listener
 * ([ClickDispatcher] 4).
 */
class WalkViewHolder(val delegate: SearchItemDelegate, view: View) : RecyclerView.ViewHolder(view) {
    /** The row's context, taken when the duration is first formatted. */
    val lazyContext: Lazy<Context> = lazy { view.context }

    init {
        view.setOnClickListener(ClickDispatcher(4, delegate, this))
    }
}
