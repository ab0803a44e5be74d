package text

import android.widget.TextView

/** Puts message texts that may carry markup (links, emphasis) on screen. */
object PeriodParser {

    /** Shows [message] in [view], styled and with working links where it has markup. */
    @JvmStatic
    fun parsePeriodIfPresent(view: TextView, message: String) {
        view.setHtmlText(message)
    }
}
