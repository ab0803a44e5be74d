/*
 * Sets up one my-place row in the search list. At construction it takes the row's views from the
 * layout's tag, hides the divider, proposal view and progress bar, sends header button clicks
 * through a ClickDispatcher, and gives the row equal side margins. The place shown is set
 * afterwards through the mutable place field.
 */
package app.myplace.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.SearchItemDelegate
import app.payment.ClickDispatcher
import dimens.DimenUtils
import myplace.adapter.MyPlaceUITag
import no.calvadex.mobile.reise.model.entur.MyPlace
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class MyPlaceViewHolder(delegate: SearchItemDelegate, layout: ConstraintLayout) :
    BaseViewHolder(layout) {

    var place: MyPlace? = null

    /** [place], as the row's click dispatcher hands it on. */
    val myPlace: MyPlace?
        get() = place
    /**
     * The layout's tag must already be a MyPlaceUITag, or building the holder throws
     * ClassCastException.
     */
    val viewTag = layout.tag as MyPlaceUITag

    /** The row's views ([viewTag]), as the search list binds them. */
    val views: MyPlaceUITag
        get() = viewTag

    init {
        viewTag.run {
            divider.visibility = View.GONE
            proposalView.visibility = View.GONE
            progressBar.visibility = View.GONE
            val dispatcher = ClickDispatcher(10, delegate, this@MyPlaceViewHolder)
            headerButton.setOnClickListener(dispatcher)
        }

        (layout.layoutParams as ViewGroup.MarginLayoutParams).run {
            // The layout params must already be MarginLayoutParams; the left and right margins get
            // the same pixel size.
            val margin = DimenUtils.dimenPixels(2131165288, layout.context)
            leftMargin = margin
            rightMargin = margin
        }
    }
}
