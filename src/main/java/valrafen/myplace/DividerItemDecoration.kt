/*
 * Draws a themed horizontal divider under some RecyclerView children, choosing them from each
 * child's view type and the view type of the child after it. The drawable is read once from the
 * theme's horizontalDivider attribute, and its starting alpha is kept so that each draw can scale
 * it by the child's alpha. Mode 0 links pairs of equal view types 2 or 3. Any other mode divides
 * after types 0, 1 and 8 to 11 unless type 3 follows.
 */
package valrafen.myplace

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(
    private val mode: Int,
    context: Context
) : RecyclerView.ItemDecoration() {

    /**
     * recycle() runs in finally, so the TypedArray is released even if getDrawable throws. A null
     * result turns every divider call below into a no-op.
     */
    private val divider = context.obtainStyledAttributes(intArrayOf(android.R.attr.horizontalDivider)).run {
        try {
            getDrawable(0)
        } finally {
            recycle()
        }
    }
    /**
     * Captured once so alpha scaling always starts from the theme value. Reading divider.alpha on
     * each draw would compound: for a child at half alpha it would go 255, then 127, then 63.
     */
    private val dividerAlpha = divider?.alpha

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when(mode) {
            // Divider between two consecutive items of view type 2, or of view type 3
            0 -> {
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                // The range ends at childCount - 2, so the last laid-out child never gets a
                // divider, and with fewer than two children the loop does not run.
                for (i in 0..parent.childCount - 2) {
                    val child: View = parent.getChildAt(i)
                    val viewType = parent.getChildViewHolder(child).itemViewType
                    val nextViewType = if (i + 1 >= 0 && i + 1 < parent.childCount) {
                        parent.getChildViewHolder(parent.getChildAt(i + 1)).itemViewType
                    } else {
                        null
                    }

                    if (nextViewType != null && (viewType == 2 && nextViewType == 2
                                || viewType == 3 && nextViewType == 3)
                    ) {
                        // Example: a child fading at alpha 0.5 with a stored alpha of 255 gives
                        // (0.5 * 255).toInt() = 127.
                        divider?.alpha = (child.alpha * (dividerAlpha ?: 1)).toInt()

                        val params = child.layoutParams as RecyclerView.LayoutParams

                        // The strip starts at the child's bottom-margin edge, is intrinsicHeight
                        // tall and spans the padded width. Every edge is shifted by the child's
                        // translation, so the strip moves with animated items.
                        divider?.setBounds(
                            (left + child.translationX).toInt(),
                            (child.bottom + params.bottomMargin + child.translationY).toInt(),
                            (right + child.translationX).toInt(),
                            (child.bottom + params.bottomMargin + divider.intrinsicHeight + child.translationY).toInt()
                        )

                        divider?.draw(canvas)
                    }
                }
            }
            // Divider below items of view types 0, 1 and 8 to 11, unless followed by view type 3
            else -> {
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                for (i in 0..parent.childCount - 2) {
                    val child: View = parent.getChildAt(i)
                    val viewType = parent.getChildViewHolder(child).itemViewType
                    val nextViewType = if (i + 1 >= 0 && i + 1 < parent.childCount) {
                        parent.getChildViewHolder(parent.getChildAt(i + 1)).itemViewType
                    } else {
                        null
                    }
                    // The alpha and bounds steps are the same as in mode 0; only the rule for
                    // pairing rows differs.
                    if (nextViewType != null && (viewType == 1 ||
                                viewType == 0 ||
                                viewType == 8 ||
                                viewType == 9 ||
                                viewType == 10 ||
                                viewType == 11) &&
                        nextViewType != 3
                    ) {
                        divider?.alpha = (child.alpha * (dividerAlpha ?: 1)).toInt()

                        val params = child.layoutParams as RecyclerView.LayoutParams

                        divider?.setBounds(
                            (left + child.translationX).toInt(),
                            (child.bottom + params.bottomMargin + child.translationY).toInt(),
                            (right + child.translationX).toInt(),
                            (child.bottom + params.bottomMargin + divider.intrinsicHeight + child.translationY).toInt()
                        )

                        divider?.draw(canvas)
                    }
                }
            }
        }
    }
}
