/*
 * Decorates RecyclerView items in one of two modes, fixed by the constructor used. Mode 0 keeps a
 * magenta Paint and a list, and draws lines in the overlay pass from the CarouselLayoutManager's
 * values. Mode 1 draws group headers using a HeaderState. computeItemOffsets reserves space above
 * each adapter item whose style differs from the item before it, and drawContent inflates one
 * TextView once and draws it with the matching label above each visible group start. The meaning
 * of the headerView and paint fields depends on the mode.
 */
package carousel.decor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data2.ProductKind
import app.model.parcel.PurchaseView
import app.ticket.list.HeaderState
import app.ticket.list.PurchaseAdapter
import app.ticket2.TicketDetails
import colors.ColorBlender
import com.google.android.material.carousel.CarouselLayoutManager
import common.StringUtils
import recycler.ItemDecorator
import androidx.recyclerview.widget.RecyclerView.State as PendingListUpdate
import java.util.Collections

class TicketGroupDecoration : ItemDecorator {
    /**
     * Holds a List in mode 0. In mode 1 it stays null until drawContent inflates the header
     * TextView and stores it here.
     */
    @JvmField
    var headerView: Any? = null

    /**
     * Holds a Paint in mode 0 and the HeaderState in mode 1.
     */
    @JvmField
    val paint: Any?

    @JvmField
    val mode: Int

    constructor() {
        headerView = Collections.unmodifiableList(ArrayList<Any?>())
        val p = Paint()
        p.strokeWidth = 5.0f
        p.color = Color.MAGENTA
        paint = p
        mode = 0
    }

    constructor(p: HeaderState?) {
        paint = p
        mode = 1
    }

    override fun computeItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: PendingListUpdate
    ) {
        when (mode) {
            0 -> {
                super.computeItemOffsets(outRect, view, parent, state)
            }
            1 -> {
                super.computeItemOffsets(outRect, view, parent, state)
                val adapter = parent.adapter
                val purchaseAdapter = adapter as? PurchaseAdapter
                if (purchaseAdapter != null) {
                    val activeIndex = parent.getChildAdapterPosition(view)
                    val header = paint as? HeaderState
                    // Turns the adapter position into an item index by removing the header rows;
                    // for example, position 3 with one header row gives index 2.
                    val helperIndex = activeIndex - (header?.headerCount ?: 0)
                    // Indexes outside the items, such as -1 for the item before the first one,
                    // come back as null instead of throwing.
                    val current = try {
                        purchaseAdapter.getItem(helperIndex) as TicketDetails?
                    } catch (e: IndexOutOfBoundsException) {
                        null
                    }
                    val previous = try {
                        purchaseAdapter.getItem(helperIndex - 1) as TicketDetails?
                    } catch (e: IndexOutOfBoundsException) {
                        null
                    }
                    // A null previous item counts as a style change, so the first item always gets
                    // space. With styles [A, A, B], space goes above items 0 and 2.
                    if (current != null && previous?.style != current.style) {
                        // The header's height is 0 until drawContent has inflated and laid it out,
                        // so offsets worked out before the first draw reserve no space.
                        outRect.top = (headerView as? TextView)?.height ?: 0
                    }
                }
            }
        }
    }

    override fun drawContent(canvas: Canvas, parent: RecyclerView, state: PendingListUpdate) {
        when (mode) {
            // Mode 0 draws nothing beneath the items.
            0 -> {}
            1 -> {
                var header = headerView as? TextView
                if (header == null) {
                    // Inflating with the parent gives the header layout params without attaching
                    // it, and this happens only once.
                    header = LayoutInflater.from(parent.context).inflate(2131558764, parent, false) as TextView
                    headerView = header

                    val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), 1073741824)
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), 0)

                    // getChildMeasureSpec removes the parent's padding and applies the header's
                    // own layout width and height, so the header is sized like a child of the
                    // list.
                    val wSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        parent.paddingLeft + parent.paddingRight,
                        header.layoutParams.width
                    )
                    val hSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        parent.paddingTop + parent.paddingBottom,
                        header.layoutParams.height
                    )
                    header.measure(wSpec, hSpec)
                    // The header stays at the origin. Each draw moves it into place by translating
                    // the canvas instead.
                    header.layout(0, 0, header.measuredWidth, header.measuredHeight)
                }

                // Only attached children are checked, so "previous" means the previous visible
                // child, not the previous adapter item as in computeItemOffsets.
                val count = parent.childCount
                for (i in 0 until count) {
                    val itemView = parent.getChildAt(i)
                    val currentView = parent.getChildAt(i)
                    val purchaseView = currentView as? PurchaseView
                    val currentDetails = purchaseView?.purchase

                    // Get the TicketDetails of the PREVIOUS view in the loop
                    val previousView = if (i > 0) parent.getChildAt(i - 1) else null
                    val previousDetails = (previousView as? PurchaseView)?.purchase

                    // When i is 0 there is no previous view, so the topmost visible child is
                    // always treated as a group start.
                    if (currentDetails != null && previousDetails?.style != currentDetails.style) {
                        // This is the start of a new group!
                        // Determine the text based on the card's style/type
                        val style = purchaseView?.purchase?.style
                        val headerText = style?.let {
                            val context = currentView.context
                            // Styles not listed give a null resId. orEmpty then makes the text "",
                            // so the header is still drawn, but with no label.
                            val resId = when (it) {
                                ProductKind.TICKET_GROUP_VALID -> 2131951718
                                ProductKind.TICKET_GROUP_BEFORE_VALID -> 2131952957
                                ProductKind.SUGGESTIONS -> 2131952754
                                ProductKind.PICKUP_CODE_UNUSED -> 2131952679
                                ProductKind.PURCHASE_INVALID -> {
                                    // For PURCHASE_INVALID, the preference flag picks one of two
                                    // strings, and false is used when the flag is unset.
                                    val prefs = StringUtils.sharedPreferences(context, StringBuilder(), "_preferences", 0, "getSharedPreferences(...)")
                                    if (prefs.getBoolean("PickupCodePref.pickupCodeListRevealed", false)) 2131952958 else 2131952959
                                }
                                else -> null
                            }
                            resId?.let(context::getString).orEmpty()
                        }

                        if (headerText != null) {
                            header.text = headerText

                            // save and restore keep the translation from shifting anything drawn
                            // later on this canvas.
                            canvas.save()
                            // Position the header so it sits above the current view
                            canvas.translate(0f, (itemView.top - header.height).toFloat())
                            header.draw(canvas)
                            canvas.restore()
                        }
                    }
                }
            }
        }
    }

    override fun drawOverlay(canvas: Canvas, parent: RecyclerView, state: PendingListUpdate) {
        when (mode) {
            0 -> {
                val p2 = paint as Paint
                // The stroke width from resources replaces the 5f set in the constructor.
                p2.strokeWidth = parent.resources.getDimension(2131165514)
                for (maskItem in headerView as List<DebugLine>) {
                    // Blends magenta towards blue with a fraction of zero.
                    val blendBuffer = ColorBlender.threadLocalBuffer
                    val startWeight = 1.0f - 0.0f
                    val alpha = Color.alpha(Color.BLUE) * 0.0f + Color.alpha(Color.MAGENTA) * startWeight
                    val red = Color.red(Color.BLUE) * 0.0f + Color.red(Color.MAGENTA) * startWeight
                    val green = Color.green(Color.BLUE) * 0.0f + Color.green(Color.MAGENTA) * startWeight
                    val blue = Color.blue(Color.BLUE) * 0.0f + Color.blue(Color.MAGENTA) * startWeight
                    p2.color = Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
                    // Depending on the layout manager's check, the line runs either along x = 0 or
                    // along y = 0, with both endpoints taken from the layout manager.
                    if ((parent.layoutManager as CarouselLayoutManager).T0()) {
                        val startX = (parent.layoutManager as CarouselLayoutManager).J.j()
                        val endX = (parent.layoutManager as CarouselLayoutManager).J.f()
                        canvas.drawLine(0f, startX, 0f, endX, p2)
                    } else {
                        val startY = (parent.layoutManager as CarouselLayoutManager).J.g()
                        val endY = (parent.layoutManager as CarouselLayoutManager).J.h()
                        canvas.drawLine(startY, 0f, endY, 0f, p2)
                    }
                }
            }
            // Mode 1 draws nothing over the items.
            1 -> {}
        }
    }
}
