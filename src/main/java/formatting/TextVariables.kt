package formatting

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat

/**
 * This HTML text as styled text whose links are drawn in the colour [linkColour] gives; the
 * links keep their addresses, so a LinkMovementMethod on the text view opens them.
 */
fun String.parseVariables(linkColour: () -> Int): Spannable {
    val text = SpannableString(HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY))
    val links = text.getSpans(0, text.length, URLSpan::class.java)
    if (links.isNotEmpty()) {
        val colour = linkColour()
        for (link in links) {
            text.setSpan(ForegroundColorSpan(colour), text.getSpanStart(link), text.getSpanEnd(link), text.getSpanFlags(link))
        }
    }
    return text
}
