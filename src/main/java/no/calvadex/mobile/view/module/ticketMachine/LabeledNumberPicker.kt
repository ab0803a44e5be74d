/*
 * Shows a label, an optional caption and an integer value with two step buttons, reporting every
 * value assignment to onValueChangedListener. Each button's clicks go to a PickerStepListener.
 * updateState() keeps the shown number and the buttons' enabled states in step with the bounds.
 * Lowering highestValue pulls the value down to it, which also notifies the listener. lowestValue
 * has no such clamp, and currentValue itself is not checked against either bound.
 */
package no.calvadex.mobile.view.module.ticketMachine

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.NumberPickerBinding as CardItemBinding
import extensions.dpToPx
import app.routecard.NumberPickerListener
import app.routecard.PickerStepListener

class LabeledNumberPicker : LinearLayout {

    /**
     * Inflated as a property initializer with this view as parent, so it is ready before either
     * constructor body runs initViews().
     */
    private val binding: CardItemBinding = CardItemBinding.inflate(LayoutInflater.from(context), this)
    var onValueChangedListener: NumberPickerListener? = null

    var lowestValue: Int = MIN_VALUE
    var highestValue: Int = MIN_VALUE
        set(value) {
            field = value
            if (currentValue > value)
                currentValue = value
            updateState()
        }
    var currentValue: Int = MIN_VALUE
        set(value) {
            field = value
            updateState()
            onValueChangedListener?.onValueChanged(this, value)
        }

    /**
     * Builds a fully configured picker whose lowest bound is MIN_VALUE. The attribute constructor
     * only sets up the views and leaves label and bounds at their defaults.
     */
    constructor(context: Context, label: String, metaLabel: String?, defaultValue: Int, maxValue: Int) : super(context) {
        initViews()
        configure(
            label,
            metaLabel,
            defaultValue,
            MIN_VALUE,
            maxValue
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        binding.closeButton.setOnClickListener(PickerStepListener(this, 0))
        binding.actionButton.setOnClickListener(PickerStepListener(this, 1))

        // 0 is LinearLayout.HORIZONTAL, which lays the children out in one row.
        this.orientation = 0
        this.setPadding(16.dpToPx(context), 0, 8.dpToPx(context), 0)
        this.gravity = Gravity.CENTER_VERTICAL
        this.setBackgroundColor(context.getColor(2131099691))

        // Reads one dimension from the given style as the minimum height, using 0 if it is absent;
        // recycle() releases the TypedArray after reading.
        context.obtainStyledAttributes(2132017166, intArrayOf(2130968830)).apply {
            minimumHeight = getDimension(0, 0f).toInt()
            recycle()
        }
    }

    private fun configure(
        label: String,
        metaLabel: String?,
        defaultValue: Int,
        lowestValue: Int,
        highestValue: Int
    ) {
        binding.title.text = label
        binding.caption.apply {
            text = metaLabel
            // A null or blank meta label hides the caption, since 8 is View.GONE.
            visibility = if (text.isBlank()) 8 else 0
        }
        // The value is set before the bounds so that highestValue's setter can clamp it; for
        // example, a default of 5 with a maximum of 3 ends at 3. The listener is then called once
        // more with the final value.
        this.currentValue = defaultValue
        this.lowestValue = lowestValue
        this.highestValue = highestValue
        val current = currentValue
        updateState()
        onValueChangedListener?.onValueChanged(this, current)
    }

    /**
     * closeButton is enabled only above lowestValue and actionButton only below highestValue. At 0
     * within 0..3, only actionButton is enabled.
     */
    fun updateState() {
        binding.value.text = currentValue.toString()
        binding.closeButton.isEnabled = currentValue > lowestValue
        binding.actionButton.isEnabled = currentValue < highestValue
    }

    // The value and its bounds in call form, as the passenger pickers read and set them.

    /** [currentValue]. */
    @JvmName("currentValueOf")
    fun getCurrentValue(): Int = currentValue

    /** Sets [currentValue] (the listener hears it). */
    @JvmName("assignCurrentValue")
    fun setCurrentValue(value: Int) {
        currentValue = value
    }

    /** Sets [highestValue], lowering the value to it when above. */
    @JvmName("assignHighestValue")
    fun setHighestValue(value: Int) {
        highestValue = value
    }

    /** Sets [onValueChangedListener]. */
    @JvmName("assignOnValueChangedListener")
    fun setOnValueChangedListener(listener: NumberPickerListener?) {
        onValueChangedListener = listener
    }

    /**
     * The width the decrement button, the value and the increment button take side by side, as
     * the passenger pickers line up their controls in one column.
     */
    fun measureControlsWidth(host: android.app.Activity): Int {
        // Measured with an unspecified spec, each control reports its natural width, and the three
        // widths are summed.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        return listOf(binding.closeButton, binding.value, binding.actionButton).sumOf { control ->
            control.measure(unspecified, unspecified)
            control.measuredWidth
        }
    }

    /**
     * Writes to the subtitle view, not the caption set by configure, and always makes it visible.
     */
    fun setMetaLabelText(metaLabel: String) {
        binding.subtitle.apply {
            text = metaLabel
            visibility = 0
        }
    }

    companion object {
        const val MIN_VALUE = 0
    }
}
