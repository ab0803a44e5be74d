package text

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows [html] as styled text with working links. Text without markup is shown as it is, since
 * the HTML parser would fold its line breaks.
 */
fun TextView.setHtmlText(html: String) {
    if (html.contains('<')) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        movementMethod = LinkMovementMethod.getInstance()
    } else {
        text = html
    }
}

/** Same as [setHtmlText]; a null text leaves the view empty. */
fun TextView.setHtmlAsTextIntoTextViewAutomatically(html: String?) = setHtmlText(html.orEmpty())
