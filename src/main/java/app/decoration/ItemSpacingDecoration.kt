/*
 * Sets vertical gaps between RecyclerView items by adapter view type. An item of bottomSpacingType
 * gets a bottom gap. An item of type 0 or topSpacingType gets a top gap, as does any item right
 * after a topSpacingType item unless its own type is firstType, secondType or thirdType. All gaps
 * use one dimension resource, and left and right offsets are never touched.
 */
package app.decoration

import dimens.DimenUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The optional types default to -1, which matches only an adapter type of -1.
 */
public class ItemSpacingDecoration(val topSpacingType: Int, val firstType: Int, val bottomSpacingType: Int = -1, val secondType: Int = -1, val thirdType: Int = -1) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)
        // A view without an adapter position keeps outRect unchanged.
        if (position == -1) {
            return
        }
        val viewType = parent.adapter?.getItemViewType(position)
        parent.adapter?.itemCount
        var top = 0
        if (viewType == null || viewType != bottomSpacingType) {
            outRect.bottom = 0
        } else {
            outRect.bottom = DimenUtils.pixelSize(2131165267, view.context)
        }
        if (viewType != null && viewType == 0) {
            top = DimenUtils.pixelSize(2131165267, view.context)
        } else if (viewType != null && viewType == topSpacingType) {
            top = DimenUtils.pixelSize(2131165267, view.context)
        } else if (viewType != firstType && viewType != secondType && viewType != thirdType && --position >= 0) {
            // An item directly after a spaced item gets top spacing too
            if (parent.adapter?.getItemViewType(position) == topSpacingType) {
                top = DimenUtils.pixelSize(2131165267, view.context)
            }
        }
        outRect.top = top
    }
}
