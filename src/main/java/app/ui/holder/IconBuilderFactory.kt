package app.ui.holder

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.IconRowBinding as ButtonRowBinding
import app.binding.CardItemBinding
import dimens.DimenUtils
import no.calvadex.mobile.reise.R
import L2.ViewExtensions

/**
 * The mode decides what `_state` holds (0, 1 or 2, as described in the doc below); methods cast
 * `_state` and throw if called on a factory of another mode.
 */
class IconBuilderFactory(
    val mode: Int,
    context: Context,
) : LinearLayout(context, null, 0) {
    /** Mode 0: the wrapped [IconBuilderView]; mode 1: [ButtonRowBinding]; mode 2: the inner [IconBuilderFactory]. */
    val _state: Any

    /** What the factory builds its icons with: [_state], the inner factory in mode 2. */
    val builder: Any
        get() = _state

    /** The wrapped icon view of mode 0 (the [IconBuilderView]), as the map icons read it. */
    val iconView: Any
        get() = _state

    init {
        when (mode) {
            1 -> {
                // The row is inflated with `attachToRoot` set to false and then added, so the
                // binding is made from the inflated child.
                val inflated =
                    LayoutInflater
                        .from(context)
                        .inflate(
                            R.layout.icon_row,
                            this,
                            false,
                        )
                addView(inflated)
                _state =
                    ButtonRowBinding.bind(inflated)
                setWillNotDraw(false)
                if (isInEditMode) {
                    setIconResources(
                        R.drawable.flexible_museum,
                        R.drawable.transport_shuttle_bus_tiny,
                        R.drawable.r_icon_direction_to_point,
                        R.drawable.flexible_museum,
                    )
                }
            }

            // Mode 2 nests a mode-1 factory; `setIcons` reaches the row through it.
            2 -> {
                val inner = IconBuilderFactory(1, context)
                addView(inner)
                _state =
                    inner
            }

            else -> {
                val inner = IconBuilderView(context)
                addView(inner)
                _state =
                    inner
            }
        }
    }

    /**
     * Shows [first] and, when given, [second] as the row's icons (mode 2), clearing the others.
     */
    fun addIcons(first: Int, second: Int = 0) = setIcons(this, first, second, 0)

    /**
     * Sets the four icons of the row in order.
     */
    fun setIconResources(
        defLineRes: Int,
        defLineOverlayRes: Int,
        chartDefLineRes: Int,
        chartDefLineCoverRes: Int,
    ) {
        // This is valid only in mode 1, where `_state` is the ButtonRowBinding.
        val g = _state as ButtonRowBinding
        g.firstIcon.setImageResource(defLineRes)
        g.secondIcon.setImageResource(defLineOverlayRes)
        g.thirdIcon.setImageResource(chartDefLineRes)
        g.fourthIcon.setImageResource(chartDefLineCoverRes)
    }

    /** The four icons of the row in order ([setIconResources]), as the search rows set them. */
    fun setIcons(first: Int, second: Int, third: Int, fourth: Int) = setIconResources(first, second, third, fourth)

    /** [setMarkerText] under the name the leg markers bind a highlighted leg by. */
    fun bind(mapBound: Boolean, isSelected: Boolean) = setMarkerText(mapBound, isSelected)

    fun setMarkerText(mapBound: Boolean, isSelected: Boolean) {
        // Replaces the marker image of the wrapped IconBuilderView with a text label
        val view = _state as IconBuilderView
        val ti = view._state as CardItemBinding

        val bookmarkIv = ti.markerImage

        bookmarkIv.visibility =
            View.GONE

        val textView = ti.markerText

        // The label is `details` when `mapBound` is set, and `on` otherwise.
        textView.setText(
            if (mapBound) R.string.details else R.string.on,
        )

        textView.visibility =
            View.VISIBLE

        (textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            rightMargin = DimenUtils.dpToPx(5, view.context)
            leftMargin = DimenUtils.dpToPx(5, view.context)
        }

        textView.setTextColor(
            ViewExtensions.getColor(view, R.color.color990000),
        )
        // The border is always `technifuge_tan`; `isSelected` only picks the selected padding and
        // red stroke inside `updateIndicator`.
        view.updateIndicator(
            ViewExtensions.getColor(
                view,
                R.color.technifuge_tan,
            ),
            isSelected,
            -1,
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * `setIcons` needs a mode-2 factory. For example, `defaultsMask` 6 has the 2 bit set, so the
     * second icon becomes 0, while a mask of 5 keeps `r2`.
     */
    companion object {
        /**
         * Sets the first two icons of the inner row and clears the others; bit 2 of [defaultsMask]
         * means the second icon was left out and becomes 0.
         */
        @JvmStatic
        fun setIcons(factory: IconBuilderFactory, r1: Int, r2: Int, defaultsMask: Int) {
            (factory._state as IconBuilderFactory).setIconResources(
                r1,
                if ((defaultsMask and 2) == 0) r2 else 0,
                0,
                0,
            )
        }
    }
}
