package app.html

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The HTML text as styled text for a TextView; no text gives an empty one.
 */
fun String?.fromHtml(): Spanned = HtmlCompat.fromHtml(this.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
