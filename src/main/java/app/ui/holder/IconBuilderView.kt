/*
 * Builds a view with two modes fixed at construction. In the first it is a map marker: it inflates
 * its own layout and paints a coloured border drawable behind its icons. In the second it is a tab
 * strip that lays out, measures and draws a TabLayout's selected-tab indicator. Most overridden
 * View callbacks switch on mMode, and the untyped _state and _drawable fields change meaning with
 * it, so each method casts them to what its mode stores. In marker mode bindMarkers sets the
 * icons, then updateIndicator pads the views and replaces the border that onSizeChanged sizes and
 * onDraw paints; in tab mode animateToTab, moveIndicatorTo and updateIndicatorOffset move the
 * indicator horizontally and draw places it vertically.
 */
package app.ui.holder

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.binding.CardItemBinding
import com.google.android.material.tabs.TabLayout
import dimens.DimenUtils
import drawing.TabIndicatorDrawable
import com.google.android.material.internal.ViewUtils
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.SalePoint
import no.calvadex.mobile.reise.model.entur.StopPlace
import L2.ViewExtensions
import w4.e_2
import kotlin.math.max
import kotlin.reflect.KClass

class IconBuilderView : LinearLayout {
    /**
     * Set by whichever constructor runs: the single-context one gives MODE_DEFAULT, the TabLayout
     * one MODE_TAB_LAYOUT; being a val, a view never switches between the two sets of field types.
     */
    val mMode: Int
    var _state: Any? = null // CardItemBinding in MODE_DEFAULT, ValueAnimator in MODE_TAB_LAYOUT
    var _drawable: Any? = null // TabIndicatorDrawable in MODE_DEFAULT, TabLayout in MODE_TAB_LAYOUT

    constructor(context: Context) : super(context, null, 0) {
        // Inflating with this as root attaches the layout's views directly to this view, which is
        // why the binding below binds to this rather than to a returned child.
        LayoutInflater.from(context).inflate(R.layout.part_map_marker, this)
        mMode = MODE_DEFAULT

        val b = CardItemBinding.bind(this)

        this._state = b
        // A LinearLayout skips onDraw unless this flag is cleared, and onDraw is where the border
        // drawable is painted.
        setWillNotDraw(false)
        if (isInEditMode) {
            // The layout preview shows sample icons; StopPlace matches neither class check in
            // bindMarkers, so the preview border gets the tan colour.
            bindMarkers(
                R.drawable.flexible_museum,
                R.drawable.transport_shuttle_bus_tiny,
                R.drawable.r_icon_direction_to_point,
                R.drawable.transport_rail_tiny,
                false,
                StopPlace::class,
            )
        }
    }

    constructor(tabLayout: TabLayout, context: Context) : super(context) {
        mMode = MODE_TAB_LAYOUT
        _drawable = tabLayout
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        when (mMode) {
            // The border is painted in onDraw, before the children are dispatched, so the marker's
            // child views sit on top of it; it stays null, and nothing extra is drawn, until
            // updateIndicator creates it.
            MODE_DEFAULT -> {
                (_drawable as TabIndicatorDrawable?)?.draw(canvas)
                super.onDraw(canvas)
            }

            else ->
                super.onDraw(canvas)
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldx: Int,
        oldy: Int,
    ) {
        when (mMode) {
            MODE_DEFAULT -> {
                // The border spans the whole view, so every size change resizes it to (0, 0, w,
                // h).
                super.onSizeChanged(w, h, oldx, oldy)
                (_drawable as TabIndicatorDrawable?)?.setBounds(0, 0, w, h)
            }

            else ->
                super.onSizeChanged(w, h, oldx, oldy)
        }
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        when (mMode) {
            MODE_TAB_LAYOUT -> {
                super.onLayout(changed, l, t, r, b)
                // _state stays null until animateToTab first runs with animateIndicator true.
                val outer = _state as ValueAnimator?
                val tabLayout = _drawable as TabLayout
                // While a transition runs, layout re-attaches a listener built from the freshly
                // laid-out child of the selected tab; passing false keeps the running animator and
                // only swaps its listener, and the call returns at once if tabLayout.b already
                // equals the selected position.
                if (outer != null && outer.isRunning) {
                    animateToTab(tabLayout.selectedTabPosition, false, -1)
                } else {
                    // A value of -1 in tabLayout.b is replaced by the selected position first, so
                    // the indicator is then placed under the selected tab.
                    if (tabLayout.b == -1) {
                        tabLayout.b = tabLayout.selectedTabPosition
                    }
                    moveIndicatorTo(tabLayout.b)
                }
            }

            else ->
                super.onLayout(changed, l, t, r, b)
        }
    }

    override fun draw(canvas: Canvas) {
        when (mMode) {
            MODE_TAB_LAYOUT -> {
                val tabLayout = _drawable as TabLayout
                // The vertical band is computed on every draw; its height comes from the current
                // bounds, or from the intrinsic height when the bounds report a negative height.
                var indicatorHeight = tabLayout.H.bounds.height()
                var indicatorTop: Int
                var indicatorBottom: Int
                if (indicatorHeight < 0) {
                    indicatorHeight = tabLayout.H.intrinsicHeight
                }

                // tabLayout.U picks the band: 0 bottom edge, 1 centred, 2 top edge, 3 full height,
                // anything else an empty band at 0. With a 48 px view and a 4 px indicator, 0
                // gives 44..48 and 1 gives 22..26.
                when (tabLayout.U) {
                    0 -> {
                        indicatorTop = height - indicatorHeight
                        indicatorBottom = height
                    }

                    1 -> {
                        indicatorTop = (height - indicatorHeight) / 2
                        indicatorBottom = (height + indicatorHeight) / 2
                    }

                    2 -> {
                        indicatorTop = 0
                        indicatorBottom = indicatorHeight
                    }

                    3 -> {
                        indicatorTop = 0
                        indicatorBottom = height
                    }

                    else -> {
                        indicatorBottom = 0
                        indicatorTop = 0
                    }
                }

                // A zero or negative width means hidden here: updateIndicatorOffset sets left and
                // right to -1, giving width 0, so nothing is painted.
                if (tabLayout.H.bounds.width() > 0) {
                    // Override indicator bounds in-place for this draw call
                    val bounds = tabLayout.H.bounds
                    // The new top and bottom stay on the drawable, so the next draw reads this
                    // band's height back as the indicator height.
                    tabLayout.H.setBounds(bounds.left, indicatorTop, bounds.right, indicatorBottom)
                    tabLayout.H.draw(canvas)
                }
                // Painting the indicator before super.draw puts the tab children on top of it.
                super.draw(canvas)
            }

            else -> super.draw(canvas)
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        when (mMode) {
            MODE_TAB_LAYOUT -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                // Rebalancing only happens when the parent fixes the width; otherwise only the
                // first measure pass runs.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                    val tabLayout = _drawable as TabLayout
                    // It further requires tabLayout.S to be 1 or tabLayout.V to be 2.
                    val needsReMeasure = tabLayout.S == 1 || tabLayout.V == 2
                    if (needsReMeasure) {
                        val childCount = childCount
                        var maxChildWidth = 0
                        // Find the widest visible child
                        for (child in 0 until childCount) {
                            val childView = getChildAt(child)
                            if (childView.visibility == View.VISIBLE) {
                                maxChildWidth = max(maxChildWidth, childView.measuredWidth)
                            }
                        }
                        // If no visible child has a measured width yet, nothing is changed.
                        if (maxChildWidth > 0) {
                            val paddingWidth = ViewUtils.dpToPx(context, 16).toInt()
                            // Equal widths must fit inside the measured width less 16 dp on each
                            // side, and the product counts every child, hidden ones too. Example:
                            // 3 children, widest 100 px, 320 px measured, 16 dp at 16 px: 300 >
                            // 288, so this branch runs.
                            if (maxChildWidth * childCount > measuredWidth - paddingWidth * 2) {
                                // When they do not fit, tabLayout.S becomes 0, tabLayout.q(false)
                                // is called and the strip is measured again with the same spec.
                                tabLayout.S = 0
                                tabLayout.q(false)
                                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                            } else {
                                var updated = false
                                // Otherwise each child, visible or not, gets the widest width and
                                // zero weight; a second measure is only paid for when some child's
                                // params actually changed.
                                for (child in 0 until childCount) {
                                    val childView = getChildAt(child)
                                    val lp = childView.layoutParams as LayoutParams
                                    if (lp.width != maxChildWidth || lp.weight != 0f) {
                                        lp.width = maxChildWidth
                                        lp.weight = 0f
                                        updated = true
                                    }
                                }
                                if (updated) {
                                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                                }
                            }
                        }
                    }
                }
            }

            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
    }

    /** The marker's views ([CardItemBinding] in the default mode), as the map icons read them. */
    val binding: Any?
        get() = _state

    /** [updateIndicator] with the arguments in the order the map icons pass them. */
    fun applyBadge(selectionColor: Int, isSelected: Boolean, color: Int) =
        updateIndicator(color, isSelected, selectionColor)

    /** [bindMarkers] under the name the map icons use. */
    fun setIcons(markerResId: Int, icon1: Int, icon2: Int, icon3: Int, isExpanded: Boolean, type: KClass<*>) =
        bindMarkers(markerResId, icon1, icon2, icon3, isExpanded, type)

    fun updateIndicator(
        color: Int,
        isSelected: Boolean,
        selectionColor: Int,
    ) {
        // A selected marker ignores the passed selection colour and uses red with the larger
        // padding dimen; an unselected one keeps the passed colour and the smaller dimen.
        var selectionColor = selectionColor
        var indicatorHeight: Int
        if (isSelected) {
            selectionColor = ViewExtensions.getColor(this, R.color.red)
            indicatorHeight =
                DimenUtils.dimenPx(
                    R.dimen.map_marker_padding_selected,
                    context,
                )
        } else {
            indicatorHeight =
                DimenUtils.dimenPx(
                    R.dimen.map_marker_padding,
                    context,
                )
        }
        val b = _state as CardItemBinding

        // indicatorHeight is added to the pill's current padding on each side rather than
        // replacing it.
        b.value.let { pill ->
            pill.setPadding(
                pill.paddingLeft + indicatorHeight,
                pill.paddingTop + indicatorHeight,
                pill.paddingRight + indicatorHeight,
                pill.paddingBottom + indicatorHeight,
            )
        }
        // This view's own top padding copies the pill's new top padding, and its side and bottom
        // padding are cleared.
        setPadding(0, b.value.paddingTop, 0, 0)
        // negOffset is the selected dimen minus the one just used: 0 when selected, their
        // difference otherwise. With dimens of 4 and 2 px, an unselected marker's parent gets 2 px
        // on three sides and 2 px plus the pill's bottom padding below.
        var negOffset =
            DimenUtils.dimenPx(
                R.dimen.map_marker_padding_selected,
                context,
            ) -
            indicatorHeight
        // Parent padding is skipped in the layout preview; outside it the parent must be a View or
        // the cast throws.
        if (!isInEditMode) {
            (parent as View).setPadding(
                negOffset,
                negOffset,
                negOffset,
                negOffset + b.value.paddingBottom,
            )
        }
        // Each call replaces the border drawable that onDraw paints; invalidate repaints it and
        // requestLayout remeasures for the changed padding.
        _drawable =
            TabIndicatorDrawable(this, selectionColor, indicatorHeight, color)
        invalidate()
        requestLayout()
    }

    fun bindMarkers(
        markerResId: Int,
        icon1: Int,
        icon2: Int,
        icon3: Int,
        isExpanded: Boolean,
        type: KClass<*>,
    ) {
        val b = _state as CardItemBinding

        // Icons are set before updateIndicator runs, so any pill padding setMarkerIcon clears for
        // the caret is cleared first and updateIndicator's padding is added afterwards.
        setMarkerIcon(b.markerImage, markerResId)
        setMarkerIcon(b.secondaryMarkerImage, icon1)
        setMarkerIcon(b.thirdMarkerImage, icon2)
        setMarkerIcon(b.fourthMarkerImage, icon3)
        // The SalePoint and MyPlace classes get their own border colours; any other class,
        // StopPlace included, gets tan.
        val borderColor: Int =
            if (type == SalePoint::class) {
                ViewExtensions.getColor(this, R.color.salePoint)
            } else if (type == MyPlace::class) {
                ViewExtensions.getColor(
                    this,
                    R.color.myPlace,
                )
            } else {
                ViewExtensions.getColor(this, R.color.technifuge_tan)
            }
        updateIndicator(borderColor, isExpanded, -1)
    }

    fun setMarkerIcon(view: ImageView, resId: Int) {
        view.setImageResource(resId)
        var sizePx = DimenUtils.dimenPx(R.dimen.large, context)
        if (resId == R.drawable.caret_up) {
            // the caret gets a fixed size and no top or side padding on the container
            sizePx = DimenUtils.dpToPx(30, context)
            val b = _state as CardItemBinding
            b.value.setPadding(
                0,
                0,
                0,
                b.value.paddingBottom,
            )
        }
        // Both sizes are written into the existing layout params without a layout request here; in
        // bindMarkers the later updateIndicator call requests it.
        view.layoutParams.height = sizePx
        view.layoutParams.width = sizePx
    }

    fun updateIndicatorOffset(
        fromTab: View?,
        toTab: View?,
        offset: Float,
    ) {
        val tabLayout = _drawable as TabLayout

        // A null or not yet laid-out from-tab gets left and right of -1, which draw treats as
        // hidden because the width is then 0.
        if (fromTab == null || fromTab.width <= 0) {
            // No usable from-tab: hide the indicator
            tabLayout.H.setBounds(-1, tabLayout.H.bounds.top, -1, tabLayout.H.bounds.bottom)
        } else {
            // Interpolate indicator position/size between fromTab and toTab based on scroll offset
            tabLayout.e0.i(tabLayout, fromTab, toTab, offset, tabLayout.H)
        }
        // The redraw is posted for the next animation frame, where draw places the band
        // vertically.
        postInvalidateOnAnimation()
    }

    fun animateToTab(
        ordinal: Int,
        animateIndicator: Boolean,
        duration: Int,
    ) {
        val tabLayout = _drawable as TabLayout
        // Asking for the index tabLayout.b already holds does nothing, which also ends the
        // onLayout retarget when the indices match.
        if (tabLayout.b == ordinal) return

        val from = getChildAt(tabLayout.selectedTabPosition)
        val to = getChildAt(ordinal)
        // Target tab missing: snap the indicator to the selected tab
        if (to == null) {
            moveIndicatorTo(tabLayout.selectedTabPosition)
            return
        }

        tabLayout.b = ordinal
        // A new e_2 is built from this view and both child views on every call, whether or not a
        // new animator is created.
        val listener = e_2(this, from, to)
        // With animateIndicator true a fresh animator from 0 to 1 is stored in _state, which is
        // what onLayout checks with isRunning.
        if (animateIndicator) {
            // Create a fresh animator for the transition
            val animator = ValueAnimator()
            _state = animator
            animator.interpolator = tabLayout.f0
            animator.duration = duration.toLong()
            animator.setFloatValues(0f, 1f)
            animator.addUpdateListener(listener)
            animator.start()
        } else {
            // Reuse the existing animator, just swap the update listener
            val animator = _state as ValueAnimator
            animator.removeAllUpdateListeners()
            animator.addUpdateListener(listener)
        }
    }

    fun moveIndicatorTo(tabIndex: Int) {
        val tabLayout = _drawable as TabLayout
        var selectedTab = getChildAt(tabIndex)
        // When tabLayout.q0 is non-zero, an indicator from getTabSelectedIndicator() whose left or
        // right is not -1 is left in place and tabLayout.b is not updated.
        if (tabLayout.q0 != 0) {
            if (tabLayout.getTabSelectedIndicator().bounds.left != -1 ||
                tabLayout.getTabSelectedIndicator().bounds.right != -1
            ) {
                return
            }
        }
        // Only left and right come from indicatorBoundsFor; top and bottom are kept, and draw sets
        // them later.
        val contentBounds = indicatorBoundsFor(tabLayout, selectedTab)
        tabLayout.H.setBounds(
            contentBounds.left.toInt(),
            tabLayout.H.bounds.top,
            contentBounds.right.toInt(),
            tabLayout.H.bounds.bottom,
        )
        tabLayout.b = tabIndex
    }

    fun setIndicatorHeight(height: Int) {
        val tabLayout = this._drawable as TabLayout
        val bounds = tabLayout.H.bounds
        // The height is stored as the bounds' bottom with top 0; draw reads it back and moves the
        // band to where tabLayout.U puts it.
        tabLayout.H.setBounds(bounds.left, 0, bounds.right, height)
        requestLayout()
    }

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_TAB_LAYOUT = 1
    }
}
