package ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import androidx.core.graphics.drawable.DrawableCompat
import no.calvadex.mobile.R

/**
 * Colours the items of an action mode's [menu] for [context]: each title (and icon, where an item
 * has one) takes the tint that the purchase lists give the bar's logo while picking
 * (`logoTintColor`, see ActivityTintRunnable), so the bar's entries read alike.
 */
fun injctRmve(menu: Menu, context: Context) {
    val color = context.getColor(R.color.logoTintColor)
    for (i in 0 until menu.size()) {
        val item = menu.getItem(i)
        item.title?.let { title ->
            val styled = SpannableString(title)
            styled.setSpan(ForegroundColorSpan(color), 0, styled.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            item.title = styled
        }
        item.icon?.let { icon ->
            val tinted = DrawableCompat.wrap(icon).mutate()
            DrawableCompat.setTint(tinted, color)
            item.icon = tinted
        }
    }
}
