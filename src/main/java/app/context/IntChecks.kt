package app.context

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Checks that fail with the platform's exceptions, and the highlighting of a search filter in
 * the search results.
 */
object IntChecks {
    /** Fails with an IllegalStateException carrying [message]. */
    @JvmStatic
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    /**
     * Fails with a NullPointerException when [value] is zero: in the outlined checks zero stands
     * for a missing (null) value, as in [app.util.Values.requireNotNull].
     */
    @JvmStatic
    fun validate(value: Int) {
        if (value == 0) throw NullPointerException()
    }

    /**
     * [text] with the first occurrence of [filter] in bold, matched without regard to case; the
     * text is unchanged when the filter is empty or not found.
     */
    @JvmStatic
    fun boldSubstring(text: String, filter: String): SpannableString {
        val spannable = SpannableString(text)
        if (filter.isEmpty()) return spannable
        val start = text.indexOf(filter, ignoreCase = true)
        if (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + filter.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** [text] as styled text: the simple HTML tags in it (bold, line breaks) are applied. */
    @JvmStatic
    fun formatText(text: String): CharSequence =
        androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Whether the traveller has saved a password: a save time is stored under "passwordPref.lastSaved". */
    @JvmStatic
    fun hasPassword(context: android.content.Context): Boolean =
        context.getSharedPreferences(context.packageName + "_preferences", 0).getLong("passwordPref.lastSaved", 0L) != 0L

    /**
     * Whether a saved password need not be asked for again before paying: it is not blocked
     * ("passwordPref.blocked", set when the password must be given anew and cleared once it is
     * saved again).
     */
    @JvmStatic
    fun canSkipPassword(context: android.content.Context): Boolean =
        !context.getSharedPreferences(context.packageName + "_preferences", 0).getBoolean("passwordPref.blocked", false)
}
