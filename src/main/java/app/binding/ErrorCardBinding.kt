package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import no.calvadex.mobile.R
import viewbinding.ViewBinding

/**
 * A screen's error-state card: its [root], inflated into the card's container, and [text], the
 * message card's views (title, message, buttons, time and error lines, progress) as
 * [ZoneMapBinding.bind] finds them in message_card_view, the card FragmentErrorStateHandler shows.
 */
class ErrorCardBinding(val root: View, val text: ZoneMapBinding) : ViewBinding {
    companion object {
        /** Inflates the card into [parent], added to it at once when [attachToParent] is set. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ErrorCardBinding {
            val root = inflater.inflate(R.layout.message_card_view, parent, false)
            if (attachToParent) {
                parent.addView(root)
            }
            return ErrorCardBinding(root, ZoneMapBinding.bind(root))
        }
    }
}
