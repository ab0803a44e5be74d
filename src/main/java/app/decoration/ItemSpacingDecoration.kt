package app.decoration

import app.ui.DimenUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import p2.V_2
import p2.j0_2

public class ItemSpacingDecoration(val topSpacingType: Int, val firstType: Int, val bottomSpacingType: Int = -1, val secondType: Int = -1) : V_2() {

    /**
     * Bottom spacing goes only to bottomSpacingType; top spacing goes to type 0, topSpacingType,
     * or an item that follows topSpacingType.
     */
    override fun f(outRect: Rect, view: View, parent: RecyclerView, state: j0_2) {
        var position = RecyclerView.L(view)
        // A view with no adapter position gets no offsets, leaving outRect as given.
        if (position == -1) {
            return
        }
        val viewType = parent.adapter?.c(position)
        parent.adapter?.a()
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
        } else if (viewType != firstType && viewType != secondType && --position >= 0) {
            // An item directly after a spaced item gets top spacing too
            if (parent.adapter?.c(position) == topSpacingType) {
                top = DimenUtils.pixelSize(2131165267, view.context)
            }
        }
        outRect.top = top
    }
}
