/*
 * A vertical, clickable filter chip for one transport type. The type comes from a layout attribute
 * and sets the label, the icon and the colour of the icon's background shape. Clicking toggles the
 * checked state, and a change of state is pushed to the inner checkable icon, the icon tint (white
 * when checked, antrasitt otherwise), this layout's own drawable state and the optional
 * onCheckedChanged callback, in that order. The view starts unchecked.
 */
package no.calvadex.mobile.reise.travel.common.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.databinding.ViewTransportModeCheckableBinding

class TransportModeCheckableView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Checkable {
    /**
     * Called only when the state really changes, whether by a click or by a direct setChecked
     * call; setOnCheckedChanged replaces it.
     */
    var onCheckedChanged: ((view: TransportModeCheckableView, isChecked: Boolean) -> Unit)? = null
    private val binding: ViewTransportModeCheckableBinding
    /**
     * Read on first access, which happens during init, and the attribute array is recycled right
     * after reading.
     */
    private val transportType: TransportationType by lazy {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TransportModeCheckableView)
        // The integer attribute is used as an ordinal of TransportationType, so its values must
        // follow the enum's declaration order; when it is absent, 0 selects the first constant.
        val transportType = TransportationType.values()[attributes.getInt(R.styleable.TransportModeCheckableView_transportType, 0)]
        attributes.recycle()
        transportType
    }
    private var checked = false
    private val transportColor by lazy { ContextCompat.getColor(this.context, transportType.transportColor) }
    private val antrasittColor by lazy { ContextCompat.getColor(this.context, R.color.antrasitt) }
    /**
     * The colours and the stroke width are all resolved lazily, on first use during init.
     */
    private val strokeWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.transport_border_width) }

    companion object {
        private val checkedState = intArrayOf(android.R.attr.state_checked)

        /** The transport type [view] stands for, as its layout attribute gives it. */
        @JvmStatic
        fun transportTypeOf(view: TransportModeCheckableView): TransportationType = view.transportType
    }

    init {
        inflate(context, R.layout.view_transport_mode_checkable, this)
        binding = ViewTransportModeCheckableBinding.bind(this)

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        isClickable = true
        // The layout merges its children's drawable states into its own, so they show on the whole
        // chip.
        setAddStatesFromChildren(true)
        binding.transportName.setText(transportType.transportName)
        // METRO uses its own logo; every other type uses its white icon resource.
        binding.icon.setImageResource(if (transportType == TransportationType.METRO) R.drawable.metro_logo else transportType.whiteIconResource)
        // mutate() stops the tint from spreading to other users of the same drawable resource;
        // since checked is still false here, the icon starts in antrasitt.
        binding.icon.drawable.mutate().setTint(if(checked) Color.WHITE else antrasittColor)
        // The ripple's second layer holds the state list whose first child is the shape drawn in the transport colour
        (((binding.icon.background as RippleDrawable).getDrawable(1) as StateListDrawable).constantState as DrawableContainer.DrawableContainerState).children.first().let { drawable ->
            (drawable as GradientDrawable).apply {
                // Mutated before recolouring so the colour and stroke stay off the state shared
                // with other instances of the resource.
                mutate()
                setColor(transportColor)
                // The stroke uses the same colour as the fill, so the border blends into the
                // shape.
                setStroke(strokeWidth, transportColor)
            }
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot leaves room for state_checked to be merged in.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked)
            View.mergeDrawableStates(state, TransportModeCheckableView.checkedState)
        return state
    }

    override fun performClick(): Boolean {
        // The state is toggled before the superclass call, so click listeners see the new value.
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // If the state is unchanged, nothing is updated and the callback is not fired.
        if (checked != this.checked) {
            this.checked = checked
            // Keeps the inner CheckableImageView in step, so its own state_checked drawables
            // follow the chip.
            binding.icon.setChecked(checked)
            binding.icon.drawable.setTint(if(checked) Color.WHITE else antrasittColor)
            refreshDrawableState()
            onCheckedChanged?.invoke(this, checked)
        }
    }

    /** Calls [listener] with this view, its new checked state and its transport type on each change. */
    fun setOnCheckedChanged(listener: (TransportModeCheckableView, Boolean, TransportationType) -> Unit) {
        // The type is read from the lazy property each time the wrapper runs and passed as the
        // listener's third argument.
        onCheckedChanged = { view, isChecked -> listener(view, isChecked, transportType) }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

}
