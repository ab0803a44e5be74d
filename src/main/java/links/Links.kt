package links

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * The text as one clickable link that runs [onClick]; the view that shows it needs a link
 * movement method to pass the taps on.
 */
fun String.link(onClick: (View) -> Unit): CharSequence {
    val text = SpannableString(this)
    text.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick(widget)
    }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}
