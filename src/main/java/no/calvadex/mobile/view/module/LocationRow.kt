/*
 * Shows a row with an icon, a title and a second text line, inflated directly into this horizontal
 * LinearLayout. The constructor builds the binding from the three children and centers them
 * vertically. It also sets the theme's preferred list item height as the minimum height and adds
 * 16 dp side padding. Each content setter writes into its binding view and makes that view
 * visible, so within this class only the visibility setters hide a part again.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.binding.ListItemBinding
import extensions.dpToPx
import no.calvadex.mobile.R
import app.ui.icons.LocationIcon

class LocationRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val binding: ListItemBinding

    init {
        // Inflated with this as root, so the layout's views become children of this row and the
        // lookups below find them here.
        LayoutInflater.from(context).inflate(R.layout.view_list_item, this)
        binding = ListItemBinding(
            findViewById<ImageView>(R.id.list)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.list)
                ),
            findViewById<TextView>(R.id.title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.title)
                ),
            findViewById<TextView>(R.id.container)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.container)
                ))

        gravity = Gravity.CENTER_VERTICAL
        this.orientation = HORIZONTAL

        // itemHeightPx is a getter with no backing field, so using it here, before its
        // declaration, reads the theme at once.
        minimumHeight = itemHeightPx
        val itemPadding = 16.dpToPx(context)
        setPadding(itemPadding, 0, itemPadding, 0)
    }

    /**
     * Resolves the theme's listPreferredItemHeight, following references, and converts that
     * dimension to pixels with the current display metrics; it is recomputed on every read.
     */
    private val itemHeightPx: Int
        get() {
            val typedValue = TypedValue()
            val metrics = context.resources.displayMetrics
            context.theme.resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true)
            return TypedValue.complexToDimension(typedValue.data, metrics).toInt()
        }

    /**
     * Returns the title's text as it stands, even while the title is hidden.
     */
    fun getLabelOrNull(): CharSequence? = (binding.title as TextView).text

    fun getSubLabelOrNull(): CharSequence? = (binding.container as TextView).text

    /**
     * Passes the enabled state on to both text views; the icon is left unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        (binding.title as TextView).isEnabled = enabled
        (binding.container as TextView).isEnabled = enabled
    }

    /**
     * Stores the icon object in the image's tag beside its drawable, and shows the image even if
     * it was hidden.
     */
    fun setIcon(icon: LocationIcon) = with(binding.list as ImageView) {
        setImageResource(icon.iconResId)
        tag = icon
        visibility = VISIBLE
    }

    fun setIconVisibility(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        (binding.list as ImageView).visibility = visibility
    }

    /**
     * Both overloads show the title again after setting its text.
     */
    fun setLabel(label: CharSequence?) = with(binding.title as TextView) {
        text = label
        visibility = VISIBLE
    }

    fun setLabel(@StringRes labelRes: Int) = with(binding.title as TextView) {
        setText(labelRes)
        visibility = VISIBLE
    }

    /**
     * Changes only the appearance; the title's text and visibility stay as they are.
     */
    fun setLabelStyle(@StyleRes styleRes: Int) = with(binding.title as TextView) {
        setTextAppearance(styleRes)
    }

    fun setLabelVisibility(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        (binding.title as TextView).visibility = visibility
    }

    fun setSubLabel(subLabel: CharSequence?) = with(binding.container as TextView) {
        text = subLabel
        visibility = VISIBLE
    }

    fun setSubLabelVisibility(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        (binding.container as TextView).visibility = visibility
    }
}
