package ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.dimensionPixelSize
import dimens.dpToPx
import app.bridge.ReportHelper
import no.calvadex.mobile.R
import app.annotations2.LazyFactory
import shapes.CardShapeDrawable
import views.resolveColor
import views.updateInset

/**
 * Spaces the items of a RecyclerView, styles them as blocks of cards and draws dividers
 * between the items of a block.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerDrawable = lazy(LazyResourceProvider(0, context))
    /** The divider drawable, for the factory that reads its alpha. */
    val drawable: Lazy<Any?> get() = dividerDrawable
    private val dividerAlpha = lazy(LazyFactory(this, 4))
    /**
     * Used both as the divider's horizontal inset on each side and, below, as block spacing.
     */
    private val dividerHeight = dimensionPixelSize(R.dimen.travel_alert_notification_padding, context)
    /**
     * Corner radius in pixels turned back into dp for setRadiusDp; at density 2, 16 px gives 8 dp.
     */
    private val spacingDp = dimensionPixelSize(R.dimen.corner_radius_standard, context) /
        context.resources.displayMetrics.density

    /**
     * Sets spacing around the RecyclerView items.
     *
     * @param outRect bounding rectangle around item view
     * @param view the child view to be decorated
     * @param parent the RecyclerView to which this decoration is being applied
     * @param state the latest state of RecyclerView
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Items being removed have no position and get no offsets or styling.
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        parent.getAdapter()?.run {
            var top = 0
            var bottom = 0

            // The adapter's view type drives both the spacing and the card shape.
            val viewType = getItemViewType(itemPosition)

            // Add extra padding at the top of the first item
            if (itemPosition == 0) {
                top = dpToPx(4, parent.context)
            }

            bottom = when {
                // The last item gets room for the bottom button instead of block spacing.
                itemPosition == state.itemCount - 1 -> {
                    // Add extra padding at the bottom of the last item
                    dimensionPixelSize(R.dimen.bottom_button_padding, parent.context)
                }

                // Type 1 rows never get block spacing below them.
                viewType != 1 &&
                    hasSeparatorBelow(itemPosition, viewType, parent, state) -> {
                    // Add space below an item that ends its block
                    dimensionPixelSize(R.dimen.travel_alert_notification_padding, parent.context)
                }

                else -> 0
            }

            // Only vertical offsets are set; the card fills the full width.
            outRect.set(0, top, 0, bottom)

            when (viewType) {
                0, 2, 3, 4, 5 -> {
                    val background = ReportHelper(view)
                    val separatorBgColor = view.resolveColor(R.color.background_secondary)
                    (background.secondary as CardShapeDrawable).run {
                        paint.color = separatorBgColor
                        invalidateSelf()
                    }
                    if (itemPosition == 0 &&
                        hasSeparatorBelow(itemPosition, viewType, parent, state)) {
                        // First item that also ends its block
                        background.setRadiusDp(spacingDp)
                    } else if (itemPosition == 0) {
                        // Style first item as the top of a block of cards
                        background.setRadiusDp(spacingDp)
                        (background.secondary as CardShapeDrawable).run {
                            showLeft = true
                            invalidateSelf()
                            showBottom = true
                            invalidateSelf()
                        }
                    } else {
                        // Style intermediate item as part of a block of cards
                        background.setRadiusDp(0f)
                        (background.secondary as CardShapeDrawable).run {
                            showTop = true
                            invalidateSelf()
                            showRight = true
                            invalidateSelf()
                            showBottom = true
                            invalidateSelf()
                            showLeft = true
                            invalidateSelf()
                        }
                        // Middle rows drop their inset so adjacent cards meet without gaps.
                        view.updateInset(0)
                    }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Draws a divider below the items, except below items that end their block.
     *
     * @param canvas canvas to draw the divider
     * @param parent the RecyclerView to which this decoration is being applied
     * @param state the latest state of the RecyclerView
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The divider is inset by dividerHeight from both padded edges.
        val left = parent.paddingLeft + dividerHeight
        val right = parent.width - parent.paddingRight - dividerHeight

        // The last attached child is skipped, so no divider is drawn below the bottom visible row.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val viewHolder = parent.getChildViewHolder(child)
            val viewType = viewHolder.itemViewType

            // View types 0 and 1 always get a divider, 2 to 5 only inside a block, others none
            if (viewType != 0 && viewType != 1) {
                if (viewType != 2 && viewType != 3 && viewType != 4 && viewType != 5) {
                    continue
                }
                // Do not draw divider if the item ends its block
                if (hasSeparatorBelow((child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition, viewType, parent, state)) {
                    continue
                }
            }

            (dividerDrawable.value as Drawable?)?.run {
                // Follows the child's fade; with no alpha value the factor is 1.
                alpha = (child.alpha * ((dividerAlpha.value as Int?) ?: 1)).toInt()
            }
            (dividerDrawable.value as Drawable?)?.setBounds(
                (left + child.translationX).toInt(),
                (child.bottom + child.translationY).toInt(),
                (right + child.translationX).toInt(),
                (child.bottom + ((dividerDrawable.value as Drawable?)?.intrinsicHeight ?: 0) +
                    child.translationY).toInt())

            (dividerDrawable.value as Drawable?)?.draw(canvas)
        }
    }

    companion object {
        /**
         * Tells whether the item at the given position ends its block.
         *
         * @param viewPosition position of the current item
         * @param viewType view type of the current item
         * @param parent the RecyclerView to which this decoration is being applied
         * @param state the latest state of the RecyclerView
         * @return true if the next item does not continue the block or the item is the last one
         */
        private fun hasSeparatorBelow(
            viewPosition: Int, viewType: Int, parent: RecyclerView, state: RecyclerView.State
        ): Boolean {
            // No adapter means zero items, so only the last-position check can be true.
            val itemCount = parent.adapter?.itemCount ?: 0

            // Does the next item start another block?
            if (viewPosition + 1 < itemCount) {
                val nextViewType = parent.adapter?.getItemViewType(viewPosition + 1)

                // Types 0 and 3 count as one block in either order, and 5 may follow 3; any other
                // type change ends the block.
                if ((nextViewType != viewType &&
                    !(nextViewType == 3 && viewType == 0) &&
                    !(nextViewType == 0 && viewType == 3) &&
                    !(nextViewType == 5 && viewType == 3)
                    )) {
                    return true
                }
            }

            // Is last item
            if (viewPosition == state.itemCount - 1) {
                return true
            }

            return false
        }
    }
}
