/*
 * Holds the views of one place row: on creation it insets the row's left and right margins by the
 * divider inset, sends row clicks to the search delegate through a ClickDispatcher, and hides the
 * row's image view.
 */
package app.place

import android.view.View
import android.view.ViewGroup
import no.calvadex.mobile.R
import app.adapter.BaseViewHolder
import app.adapter.SearchItemDelegate
import app.binding.PlaceItemBinding
import app.payment.ClickDispatcher
import dimens.DimenUtils

class PlaceViewHolder(delegate: SearchItemDelegate, val binding: PlaceItemBinding) : BaseViewHolder(binding.root) {
    var item: PlaceItem? = null

    init {
        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = DimenUtils.pixelSize(R.dimen.list_item_divider_inset, binding.root.context)
            rightMargin = leftMargin
        }
        binding.root.setOnClickListener(ClickDispatcher(11, delegate, this))
        binding.imageView.visibility = View.GONE
    }
}
