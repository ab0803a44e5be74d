/*
 * A horizontal row pairs a radio button with a title and subtitle element and a price label,
 * padded 16dp on both sides with a minimum height of 70dp. The enabled state is passed on to all
 * three children but read back only from the radio button. The price label leaves the layout
 * whenever its text is blank.
 */
package app.routecard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import no.calvadex.mobile.R

import app.binding.ListItemBinding
import util.dpToPx

class PriceOptionRowView(context: Context) : LinearLayout(context) {
    private val binding: ListItemBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.list_value_headline_vertical_centered, this)
        binding = ListItemBinding.bind(this)
        orientation = HORIZONTAL
        minimumHeight = dpToPx(70, context)
        val p = dpToPx(16, context)
        setPadding(p, 0, p, 0)
    }

    /**
     * Reads only the radio button, which setEnabled keeps in step with the other two children.
     */
    override fun isEnabled(): Boolean {
        return binding.radioButton.isEnabled
    }

    /**
     * Does not call super, so the row's own enabled flag is left unchanged.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.radioButton.isEnabled = enabled
        binding.elementButton.isEnabled = enabled
        binding.priceLabel.isEnabled = enabled
    }

    var titleText: CharSequence
        get() = binding.elementButton.labelTxt
        set(changedTitle) {
            binding.elementButton.labelTxt = changedTitle
        }

    var subText: CharSequence
        get() = binding.elementButton.subLabelTxt
        set(changedSubText) {
            binding.elementButton.subLabelTxt = changedSubText
        }

    var priceText: CharSequence
        get() = binding.priceLabel.text ?: ""
        set(changedPrice) {
            binding.priceLabel.text = changedPrice
            // Text that is empty or only whitespace removes the label from the layout.
            binding.priceLabel.visibility = if (changedPrice.isBlank()) View.GONE else View.VISIBLE
        }

    fun setChecked(nowChecked: Boolean) {
        binding.radioButton.isChecked = nowChecked
    }
}
