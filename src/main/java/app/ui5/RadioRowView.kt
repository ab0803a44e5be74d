/*
 * A single selectable list row. It inflates a layout holding a radio button and a separator, keeps
 * both in a binding, and lets callers set the label, the check state and a placement-based style.
 * The row itself is clickable and focusable, and OfflinePanelHost sets its click listener on the
 * row rather than on the button.
 */
package app.ui5

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ListItemBinding
import app.binding.RootBinding
import rows.RowPlacement
import no.calvadex.mobile.R

class RadioRow(context: Context) : LinearLayout(context) {
    private lateinit var binding: ListItemBinding

    init {
        // attachToRoot is false, so the next line adds the view by hand.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.offline_detail, this, false)
        addView(view)
        val constraintLayout = view as ConstraintLayout
        val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.offlinePanel_opt_product)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlinePanel_opt_product)
            )
        val separator = ViewBindings.findChildViewById<View>(view, R.id.offlineComponentDetail_productContainer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlineComponentDetail_productContainer)
            )
        binding = ListItemBinding(constraintLayout, radioButton, RootBinding(separator))
        // A fresh id stops rows inflated from the same layout from sharing one button id.
        radioButton.id = View.generateViewId()
        isClickable = true
        isFocusable = true
        // 1 is vertical orientation.
        orientation = 1
    }

    /**
     * The RootBinding in binding.list wraps the separator found in init; its visibility is read
     * from the placement.
     */
    private fun setSeparatorVisibility(rowPlacement: RowPlacement) {
        (binding.list as RootBinding).root.visibility = rowPlacement.separatorVisibility
    }

    /**
     * Background and separator visibility come from the same placement, so the two always agree.
     */
    fun applyStyle(rowPlacement: RowPlacement) {
        (binding.title as ConstraintLayout).setBackgroundResource(rowPlacement.background)
        setSeparatorVisibility(rowPlacement)
    }

    /** The row's style for its [placement] in the list ([applyStyle]). */
    fun setGroupPosition(placement: RowPlacement) = applyStyle(placement)

    val radioButton: RadioButton
        get() = binding.radioBtn as RadioButton

    fun setChecked(checked: Boolean) {
        (binding.radioBtn as RadioButton).isChecked = checked
    }

    fun setText(charSequence: CharSequence) {
        (binding.radioBtn as RadioButton).text = charSequence
    }
}
