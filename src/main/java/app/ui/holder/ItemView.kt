package app.ui.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.TextViewBinding
import dimens.DimenUtils
import no.calvadex.mobile.reise.R

/**
 * A quay's marker on the map, drawn into the marker's bitmap: the quay's public code in a label.
 * Modes 1 and 3 are the marker; its [content] is the label, an [ItemView] of mode 0 (the plain
 * platform label) for mode 1 and of mode 2 (the yellow tariff-zone puck, as the stop rows show
 * it) for mode 3. A label's [content] is the [TextViewBinding] of its text, whose selected state
 * outlines it in red, as a selected map marker is.
 */
class ItemView(val mode: Int, context: Context) : FrameLayout(context) {

    /** The label view (modes 1 and 3) or the binding of the label's text (modes 0 and 2). */
    val content: Any

    init {
        content = when (mode) {
            1, 3 -> ItemView(mode - 1, context).also { addView(it) }
            else -> {
                val padding = DimenUtils.dpToPx(4, context)
                val text = TextView(context).apply {
                    gravity = Gravity.CENTER
                    setPadding(padding, padding, padding, padding)
                    background = labelBackground(context, mode == 2)
                }
                addView(text)
                TextViewBinding(text)
            }
        }
    }

    private companion object {
        /** The label's fill (yellow for the puck, a round one), outlined in red while selected. */
        fun labelBackground(context: Context, puck: Boolean): StateListDrawable {
            fun shape(selected: Boolean) = GradientDrawable().apply {
                if (puck) shape = GradientDrawable.OVAL else cornerRadius = DimenUtils.dpToPx(4, context).toFloat()
                setColor(ContextCompat.getColor(context, if (puck) R.color.map_icon_yellow else R.color.white))
                setStroke(
                    DimenUtils.dpToPx(if (selected) 2 else 1, context),
                    ContextCompat.getColor(context, if (selected) R.color.red else R.color.technifuge_tan),
                )
            }
            return StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), shape(true))
                addState(intArrayOf(), shape(false))
            }
        }
    }
}
