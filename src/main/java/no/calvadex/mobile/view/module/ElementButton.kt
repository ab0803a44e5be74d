/*
 * A settings-style row that inflates ElementButtonBinding into itself and shows a label, an
 * optional sub label, a small or large left icon, a right icon and a switch. The XML constructor
 * reads the ElementButton styled attributes and applies them through the same public setters that
 * callers use later. applyRowPlacement picks the background and the separator visibility from a
 * RowPlacement. setInProgress shimmers the visible Shimmerable children and disables the row while
 * work runs. Every setter reads binding, so bindViews must run first, and both constructors call
 * it before anything else.
 */
package no.calvadex.mobile.view.module

import app.binding.ElementButtonBinding
import app.context.ContextExtensions
import extensions.getChildViews
import app.shimmer.Shimmerable
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import no.calvadex.mobile.R.styleable as StyleableAttrs
import rows.RowPlacement
import app.ui5.ElementContract
import app.ui5.OfflineCard
import strings.hasText

class ElementButton : LinearLayout, ElementContract, View.OnClickListener {

    /**
     * Assigned only by bindViews. Reading it before a constructor has called bindViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ElementButtonBinding

    constructor(context: Context) : super(context) {
        // Only the code-built row sets full width and wrap height. An XML row gets its layout
        // params from the inflating parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bindViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bindViews()
        // The attributes are read by raw index, so each index below must match the attribute order
        // of the ElementButton styleable.
        val styledAttrs =
            context.obtainStyledAttributes(attrs, StyleableAttrs.ElementButton)

        // Indices into the ElementButton styleable
        val label = styledAttrs.getString(0) ?: ""
        val labelColor = styledAttrs.getColor(1, 0)
        val displaySubLabel =
            styledAttrs.getBoolean(10, true)
        val subLabel = styledAttrs.getString(9) ?: ""
        var leftIcon = styledAttrs.getDrawable(4)
        var leftIconLarge =
            styledAttrs.getDrawable(2)
        val leftIconColor =
            styledAttrs.getColor(3, 0)
        val rightIcon = styledAttrs.getDrawable(6)
        val rightIconColor =
            styledAttrs.getColor(5, 0)
        val displaySwitch =
            styledAttrs.getBoolean(7, false)
        // The int picks an entry by its ordinal, and 0 gives the first RowPlacement. An ordinal
        // past the end throws IndexOutOfBoundsException.
        val placement = RowPlacement.entries[
            styledAttrs.getInt(8, 0)
        ];

        // All values are copied into locals before the TypedArray is recycled, so the setters
        // below never touch it.
        styledAttrs.recycle()

        setLabel(label)
        if (labelColor != 0) setLabelColor(labelColor)

        if (displaySubLabel) {
            setSubLabel(subLabel)
            binding.details.visibility = VISIBLE
        }

        // Both icons go into the same card view, so a large icon wins and the small one is
        // ignored.
        if (leftIconLarge != null)
            setLeftLargeColouredIcon(leftIconLarge)
        else
            setLeftIcon(leftIcon)

        // The tint goes onto the drawable already in card, so it must come after the icon is set.
        if (leftIconColor != 0) setLeftIconColor(leftIconColor)

        setRightIcon(rightIcon)
        if (rightIconColor != 0) setRightIconColor(rightIconColor)
        setRightSwitchVisibility(displaySwitch)

        applyRowPlacement(placement)
    }

    private fun setSeparatorVisibility(rowPlacement: RowPlacement) {
        binding.subtitle.root.visibility = rowPlacement.separatorVisibility
    }

    fun bindViews() {
        binding = ElementButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    val isSwitchChecked: Boolean
        get() = binding.title.isChecked

    fun applyRowPlacement(placement: RowPlacement) {
        binding.container.setBackgroundResource(placement.backgroundResId)
        setSeparatorVisibility(placement)
    }

    /** [applyRowPlacement] under the name the settings screens call it by. */
    fun setPosition(rowPlacement: RowPlacement) = applyRowPlacement(rowPlacement)

    /**
     * A tap on the switch is reported as a tap on the whole row, through the row's own click
     * listener.
     */
    override fun onClick(v: View?) {
        callOnClick()
    }

    /**
     * The enabled state is pushed to the container and to each view that getChildViews returns, so
     * those children grey out along with the row.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.container.isEnabled = enabled
        binding.container.getChildViews()
            .forEach { it.isEnabled = enabled }
        super.setEnabled(enabled)
    }

    /**
     * Starting shimmers only the visible Shimmerable children. Stopping ends every child that is
     * still shimmering, whatever its visibility. Either branch goes through the overridden
     * setEnabled.
     */
    override fun setInProgress(progress: Boolean) {
        if (progress) {
            binding.container.getChildViews()
                .forEach {
                    if (it.visibility == VISIBLE && it is Shimmerable) {
                        it.startShimmer()
                    }
                }
            isEnabled = !progress
        } else {
            binding.container.getChildViews()
                .forEach {
                    if (it is Shimmerable) {
                        if (it.isShimmering) {
                            it.stopShimmer()
                        }
                    }
                }
            isEnabled = !progress
        }
    }

    var labelTxt: CharSequence
        set(value) {
            // This writes the text without changing visibility, while setLabel also forces the
            // label to VISIBLE.
            binding.body.text = value
        }
        get() = binding.body.text

    /**
     * The setter goes through setSubLabel(String), so spans are lost and an empty value hides the
     * sub label.
     */
    var subLabelTxt: CharSequence
        set(value) = this.setSubLabel(value.toString())
        get() = binding.details.text

    /** The label under the name the pick date screen sets it by (see [setLabel]). */
    var label: CharSequence
        get() = labelTxt
        set(value) = setLabel(value.toString())

    /** The same as [subLabelTxt], under the name the pick date screen sets it by. */
    var subLabel: CharSequence
        get() = subLabelTxt
        set(value) {
            subLabelTxt = value
        }

    /** Sets [subLabelTxt]. */
    @JvmName("putSubLabelTxt")
    fun setSubLabelTxt(text: CharSequence) {
        subLabelTxt = text
    }

    fun setOfflinePanel(offlineCard: OfflineCard?) {}

    fun setLabel(label: String) {
        binding.body.text = label
        binding.body.visibility = VISIBLE
    }

    fun setLabelColor(@ColorInt color: Int) {
        binding.body.setTextColor(color)
    }

    /**
     * A non-null icon sets the view's minimum width to 24dp and shows it. A null icon removes the
     * view from the layout.
     */
    fun setLeftIcon(icon: Drawable?) {
        if (icon != null) {
            context?.let {
                binding.card.minimumWidth =
                    ContextExtensions.run { 24.dpToPx(it) }
            }
            binding.card.setImageDrawable(icon)
            binding.card.visibility = VISIBLE
        } else {
            binding.card.visibility = GONE
        }
    }

    fun setLeftIconColor(@ColorInt color: Int) {
        binding.card.drawable.setTint(color)
    }

    fun setLeftLargeColouredIcon(drawable: Drawable?) {

        if (drawable != null) {
            context?.let {
                binding.card.minimumWidth =
                    ContextExtensions.run { 40.dpToPx(it) }
            }
            binding.card.setImageDrawable(drawable)
            binding.card.visibility = VISIBLE
            // Clearing the colour filter lets the large icon keep its own colours.
            drawable.clearColorFilter()
        } else {
            binding.card.visibility = GONE
        }
    }

    override fun setMinimumHeight(minHeight: Int) {
        super.setMinimumHeight(minHeight)
        // The inflated root is set to match the parent in both directions, so it stretches to the
        // row's new minimum height.
        binding.root.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setRightIcon(icon: Drawable?) {

        if (icon != null) {
            binding.divider.setImageDrawable(icon)
            binding.divider.visibility = VISIBLE
        } else {
            binding.divider.visibility = GONE
        }
    }

    fun setRightIconColor(@ColorInt color: Int) {
        binding.divider.drawable.setTint(color)
    }

    fun setRightSwitchVisibility(visible: Boolean) {
        if (visible) {
            binding.title.visibility = VISIBLE
            // Hiding the switch leaves this listener in place.
            binding.title.setOnClickListener(this)
        } else {
            binding.title.visibility = GONE
        }
    }

    fun setSubLabel(subLabel: String?) {

        // A null value, or one that hasText rejects, hides the sub label. Otherwise the text is
        // set and the sub label is shown.
        if (subLabel.hasText()) {
            binding.details.text = subLabel
            binding.details.visibility = VISIBLE
        } else {
            binding.details.visibility = GONE
        }
    }

    fun setSubLabelVisibility(visible: Boolean) {
        binding.details.visibility = if (visible) VISIBLE else GONE
    }

    fun setSwitch(isChecked: Boolean) {
        binding.title.isChecked = isChecked
    }

    fun setSubLabel(spannableString: SpannableString?) {

        if (spannableString.hasText()) {
            // BufferType.SPANNABLE keeps the spans, unlike the String overload.
            binding.details.setText(spannableString, TextView.BufferType.SPANNABLE)
            binding.details.visibility = VISIBLE
        } else {

            binding.details.visibility = GONE
        }

    }

}
