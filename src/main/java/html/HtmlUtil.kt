package html

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat

/** Helpers for texts that come with HTML markup. */
object HtmlUtil {
    /**
     * [html] as styled text in which every hyperlink runs [listener] when tapped instead of
     * opening its address; the link text and its place in the text stay as they were. The text
     * view needs a LinkMovementMethod for the taps to arrive.
     */
    @JvmStatic
    fun replaceAllHyperlink(html: String, listener: View.OnClickListener): Spannable {
        val text = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (link in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(link)
            val end = text.getSpanEnd(link)
            val flags = text.getSpanFlags(link)
            text.removeSpan(link)
            text.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.onClick(widget)
                    }
                },
                start,
                end,
                flags,
            )
        }
        return text
    }
}
