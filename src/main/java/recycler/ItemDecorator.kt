package recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws decorations for the items of a [RecyclerView]: the room each item leaves around it, what
 * is painted beneath the items and what is painted over them.
 */
interface ItemDecorator {
    fun computeItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)

    fun drawContent(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State)

    fun drawOverlay(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State)
}
