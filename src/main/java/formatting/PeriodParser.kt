package formatting

import android.widget.TextView
import text.setHtmlAsTextIntoTextViewAutomatically

/** Text helpers of the ticket machine's screens. */
object PeriodParser {

    /** Shows [html] (a product's description, in HTML) in [view], its links clickable. */
    @JvmStatic
    fun setText(view: TextView, html: String?) = view.setHtmlAsTextIntoTextViewAutomatically(html)
}
