package textformat

import androidx.core.text.HtmlCompat

/** Turns stored message strings (from layout attributes) into text a view can show. */
object TextFormatting {
    /**
     * [text] with its HTML markup applied; text without markup comes back as it is, since the
     * HTML parser would fold its line breaks.
     */
    fun toDisplayText(text: String): CharSequence =
        if (text.contains('<')) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) else text
}
