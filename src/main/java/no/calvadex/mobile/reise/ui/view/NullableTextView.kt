package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class NullableTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs, 0) {

    fun setNullableText(text: CharSequence?) {
        // Both null and empty hide the view completely, and in that case the old text is left in
        // place.
        if (text.isNullOrEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            setText(text)
        }
    }

    /** The text shown, or null while the view is hidden; setting it is [setNullableText]. */
    var nullableText: CharSequence?
        get() = if (visibility == VISIBLE) text else null
        @JvmName("assignNullableText")
        set(value) = setNullableText(value)
}
