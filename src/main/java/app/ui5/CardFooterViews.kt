package app.ui5

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.CardContentPanelBinding

/**
 * The time line of a card panel's footer: the first text view of the layout that the panel's
 * `footer` attribute inflated into [CardContentPanelBinding.footer] (the ticket card shows the
 * current time there, see [ViewUpdateTask] kind 0). A footer without a text view throws.
 */
internal val CardContentPanelBinding.timeText: TextView
    get() = findTextView(footer) ?: throw NullPointerException("Card footer has no text view")

private fun findTextView(view: View): TextView? {
    if (view is TextView) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findTextView(view.getChildAt(i))?.let { return it }
        }
    }
    return null
}
