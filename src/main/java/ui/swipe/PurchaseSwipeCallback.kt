/*
 * Lets Standard purchase rows in a RecyclerView be swiped and paints a rounded background with a
 * white info icon behind the moving row. ItemTouchHelper asks getMovementFlags which rows may move
 * and calls onChildDraw on each frame while a row is displaced. Once a swipe completes, onSwiped
 * hands the row's purchase and adapter position to onSwipeListener. Drawables and sizes are loaded
 * once in the constructor; their bounds and corner radii are rewritten on every draw.
 */
package ui.swipe

import no.calvadex.mobile.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx
import app.data2.ProductKind
import app.model.parcel.PurchaseView
import app.ticket.list.PurchaseViewHolder
import app.ticket2.TicketDetails
import app.view.RowPlacement
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import kotlin.math.abs

/**
 * [ItemTouchHelper.Callback] implementation that lets purchases be swiped and draws a background
 * and an icon behind the swiped item.
 */
internal class PurchaseSwipeCallback(
    context: Context,
    private val onSwipeListener: (TicketDetails, Int?) -> Any?
) : ItemTouchHelper.Callback() {

    private val iconDrawable: Drawable
    private val backgroundDrawable: GradientDrawable
    private val iconMargin: Int
    private val cornerRadius: Float
    /**
     * Public and mutable; getMovementFlags reads both on each call, and swipeFlags applies only to
     * Standard purchases.
     */
    var swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    var dragFlags = 0

    init {
        // Construction fails if the icon cannot be loaded; SRC_IN paints the icon's shape in the
        // white color.
        iconDrawable = (ContextCompat.getDrawable(context, R.drawable.ic_info_24px) ?: throw IllegalStateException()).apply {
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                context.getColor(R.color.neutral_white),
                BlendModeCompat.SRC_IN
            )
        }
        // Must be a GradientDrawable because onChildDraw sets its cornerRadii; any other type
        // throws here.
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ticket_row_with_buy_button_background)
            as? GradientDrawable ?: throw IllegalStateException("")
        // Horizontal inset of the background in pixels; onChildDraw reads it as this.iconMargin
        // because a local of the same name hides it there.
        iconMargin = 16.dpToPx(context)
        cornerRadius = context.resources.getDimension(R.dimen.ticket_card_corner_radius)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // A view that is not a PurchaseView, a null purchase or any non-Standard style gives 0, so
        // that row cannot be swiped.
        val swipe = when ((viewHolder.itemView as? PurchaseView)?.purchase?.style) {
            ProductKind.Standard -> swipeFlags
            else -> 0
        }
        val drag = dragFlags
        return makeMovementFlags(drag, swipe)
    }

    /**
     * Returning false means a drag never reorders rows, even if dragFlags is set.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder.itemView as? PurchaseView)?.purchase?.let {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the row is no longer bound to
            // an adapter position.
            onSwipeListener.invoke(it, viewHolder.adapterPosition)
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The default implementation translates the row by dX, so what is drawn next on this
        // canvas shows in the gap the row leaves.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val availableHeight = itemView.height
        val itemHeight = iconDrawable.intrinsicHeight
        // Vertical slack around the icon, reused as its horizontal inset: a 120 px row with a 48
        // px icon gives 36.
        val iconMargin = (availableHeight - itemHeight) / 2

        // Centres the icon in the padded area: height 120, icon 48 and padding 8 at top and bottom
        // give (120 - 48 - 16) / 2 = 28 below itemView.top.
        val top = itemView.top + (
            (itemView.height - iconDrawable.intrinsicHeight - itemView.paddingTop - itemView.paddingBottom) / 2
            )
        val bottom = top + iconDrawable.intrinsicHeight
        // Expects every holder to be a PurchaseViewHolder whose view is a PurchaseSuggestionPanel;
        // anything else throws ClassCastException while drawing.
        val purchaseSuggestionPanel = (viewHolder as PurchaseViewHolder).itemView as PurchaseSuggestionPanel
        val rowPlacement = RowPlacement.of(purchaseSuggestionPanel.rowPlacement)

        // Nothing is drawn when the row is at rest or moved by exactly the canvas width.
        if (dX != 0f && !(abs(dX.toInt()) == canvas.width)) {
            // Swiping right
            if (dX > 0) {
                val left = itemView.left + iconMargin
                iconDrawable.setBounds(left, top, left + iconDrawable.intrinsicWidth, bottom)

                // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left; a
                // right swipe rounds only left corners: both for Single, top for First, bottom for
                // Last.
                val cornerRadii = when (rowPlacement) {
                    RowPlacement.Single -> floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius
                    )
                    RowPlacement.First -> floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    RowPlacement.Middle -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    RowPlacement.Last -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius
                    )
                    RowPlacement.None -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                }

                backgroundDrawable.cornerRadii = cornerRadii
                // Width follows dX from a fixed left inset: with this.iconMargin 32, cornerRadius
                // 24 and dX 200 the background spans 32 to 256.
                backgroundDrawable.setBounds(
                    this.iconMargin,
                    itemView.top - itemView.paddingTop,
                    this.iconMargin + cornerRadius.toInt() + dX.toInt(),
                    itemView.bottom - itemView.paddingBottom
                )
            } else if (dX < 0) {
                // Swiping left

                iconDrawable.setBounds(
                    itemView.right - iconMargin - iconDrawable.intrinsicWidth,
                    top,
                    itemView.right - iconMargin,
                    bottom
                )

                backgroundDrawable.cornerRadii = floatArrayOf(
                    0f, 0f,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0f, 0f
                )

                // Mirrors the right-swipe table on the right side: both corners for Single,
                // top-right for First, bottom-right for Last.
                val cornerRadii = when (rowPlacement) {
                    RowPlacement.Single -> floatArrayOf(
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f
                    )
                    RowPlacement.First -> floatArrayOf(
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    RowPlacement.Middle -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    RowPlacement.Last -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f
                    )
                    RowPlacement.None -> floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                }

                backgroundDrawable.cornerRadii = cornerRadii

                // Width ignores dX here: the background spans from the inset to the row width
                // minus the inset, and only the part the moved row uncovers shows.
                backgroundDrawable.setBounds(
                    this.iconMargin,
                    itemView.top - itemView.paddingTop,
                    itemView.width - this.iconMargin,
                    itemView.bottom - itemView.paddingBottom
                )
            } else {
                backgroundDrawable.setBounds(0, 0, 0, 0)
            }

            // Background is drawn first so the icon stays on top.
            backgroundDrawable.draw(canvas)
            iconDrawable.draw(canvas)
        }
    }
}
