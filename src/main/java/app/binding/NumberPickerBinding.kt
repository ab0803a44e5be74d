package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import no.calvadex.mobile.R
import viewbinding.ViewBinding
import views.ViewFinder

/**
 * The views of a labelled number picker row (card_item): the [title] label, its meta label
 * ([subtitle], also read as the [caption]), the decrement button ([closeButton]), the [value]
 * between the buttons and the increment button ([actionButton]).
 */
class NumberPickerBinding(
    val title: TextView,
    val subtitle: TextView,
    val closeButton: ImageButton,
    val value: TextView,
    val actionButton: ImageButton,
) : ViewBinding {
    /** The meta label ([subtitle]), as the picker shows or hides it by its text. */
    val caption: TextView
        get() = subtitle

    companion object {
        /** Inflates the row into [parent] (its merge root joins it) and finds its views there. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): NumberPickerBinding {
            inflater.inflate(R.layout.card_item, parent)
            return NumberPickerBinding(
                find(parent, R.id.card_item_first),
                find(parent, R.id.card_item_second),
                find(parent, R.id.card_item_first_button),
                find(parent, R.id.card_item_third),
                find(parent, R.id.card_item_second_button),
            )
        }

        private fun <T> find(parent: ViewGroup, id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.find(parent, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        }
    }
}
