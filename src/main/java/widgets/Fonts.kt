package widgets

import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * Gives [textView] the font family of the theme of [inflater]'s context (the theme's
 * `android:fontFamily`), for a text view whose layout sets only a text appearance. A theme
 * without a font resource there leaves the view's typeface as it is.
 */
fun applyFonts(inflater: LayoutInflater, textView: TextView) {
    val value = TypedValue()
    val context = inflater.context
    if (!context.theme.resolveAttribute(android.R.attr.fontFamily, value, true)) return
    if (value.type != TypedValue.TYPE_STRING || value.resourceId == 0) return
    val typeface = runCatching { ResourcesCompat.getFont(context, value.resourceId) }.getOrNull() ?: return
    textView.typeface = typeface
}
