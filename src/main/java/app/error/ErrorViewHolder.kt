package app.error

import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.reise.ui.view.RuterCardView

/** The search list's error row: a card, [inputLayout], that shows the error of its item. */
class ErrorViewHolder(val inputLayout: RuterCardView) : RecyclerView.ViewHolder(inputLayout)
