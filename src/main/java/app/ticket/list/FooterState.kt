package app.ticket.list

import android.view.View
import android.widget.Button

/**
 * The footer row of the purchase list: the view shown below the purchases ([root], read by the
 * adapter as [view]; null while there is no footer), and the footer button once it has been
 * inflated, kept for reuse.
 */
class FooterState {
    var root: View? = null

    var button: Button? = null

    val view: View?
        get() = root
}
