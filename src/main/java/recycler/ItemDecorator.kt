package recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws decorations for the items of a [RecyclerView]: the room each item leaves around it, what
 * is painted beneath the items and what is painted over them. It is the RecyclerView's own item
 * decoration under these names; each step does nothing until a subclass overrides it.
 */
abstract class ItemDecorator : RecyclerView.ItemDecoration() {
    open fun computeItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
    }

    open fun drawContent(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
    }

    open fun drawOverlay(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
    }

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        computeItemOffsets(outRect, view, parent, state)

    final override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) = drawContent(c, parent, state)

    final override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) = drawOverlay(c, parent, state)
}
