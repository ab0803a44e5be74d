/*
 * Card that inflates the place item layout into itself, checks its child views, and exposes
 * setters for the header, error and info text. XML attributes can preset the header and the
 * gravity of the content. Extra margins are added to the first MarginLayoutParams the card
 * receives, so horizontalMargin and topMargin must be set before that happens.
 */
package no.calvadex.mobile.reise.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PlaceItemBinding
import dimens.DimenUtils
import app.error.AppError
import no.calvadex.mobile.R
import no.calvadex.mobile.R.styleable as StyleableAttrs
import views.ViewLookup

open class RuterCardView(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs, R.attr.materialCardViewStyle) {

    var horizontalMargin: Int = DimenUtils.dimensionPixels(R.dimen.margin_tiny, context)
    var topMargin: Int = DimenUtils.dimensionPixels(R.dimen.margin_tiny, context)
    /**
     * Set once the margins have been added, so later layout param updates pass through unchanged.
     */
    private var marginsApplied = false

    private val binding: PlaceItemBinding

    init {
        // This inflate overload attaches the layout to the card, so the lookups below search the
        // card itself.
        inflate(context, R.layout.place_item, this)
        var placeBinding: PlaceItemBinding? = null
        // Tracks the ID being sought, which the exception below names when the chain stops.
        // header_divider and header_content are only checked to exist.
        var id = R.id.content
        val content = ViewLookup.findChildViewById(this, R.id.content) as LinearLayout?
        if (content != null) {
            id = R.id.error
            val error = ViewLookup.findChildViewById(this, R.id.error) as TextView?
            if (error != null) {
                id = R.id.header
                val header = ViewLookup.findChildViewById(this, R.id.header) as TextView?
                if (header != null) {
                    id = R.id.header_layout
                    val headerLayout = ViewLookup.findChildViewById(this, R.id.header_layout) as ConstraintLayout?
                    if (headerLayout != null) {
                        id = R.id.header_divider
                        if (ViewLookup.findChildViewById(this, R.id.header_divider) as View? != null) {
                            id = R.id.header_content
                            if (ViewLookup.findChildViewById(this, R.id.header_content) as LinearLayout? != null) {
                                id = R.id.info
                                val info = ViewLookup.findChildViewById(this, R.id.info) as TextView?
                                if (info != null) {
                                    placeBinding = PlaceItemBinding(content, error, header, headerLayout, info)
                                }
                            }
                        }
                    }
                }
            }
        }
        binding = placeBinding
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        // Without XML attributes, the header and gravity keep the layout's defaults.
        attrs?.let {
            context.theme.obtainStyledAttributes(it, StyleableAttrs.ruterCard, 0, 0)?.run {
                try {
                    // Index 2 holds header text and goes through setHeader, which also shows the
                    // header layout. Index 1 sets the content's gravity, or 0 if absent.
                    getText(2)?.let(::setHeader)
                    binding.content.gravity = getInt(1, 0)
                } finally {
                    recycle()
                }
            }
        }
    }

    private fun setError(error: String) {
        binding.error.visibility = View.VISIBLE
        binding.error.text = error
    }

    /**
     * Clears only the content container; the header, error and info views stay in place.
     */
    override fun removeAllViews() {
        binding.content.removeAllViews()
    }

    fun setHeader(title: CharSequence) {
        binding.header.text = title
        binding.headerLayout.visibility = View.VISIBLE
        // Redraws and relays out, since the header layout may have just become visible.
        invalidate()
        requestLayout()
    }

    /** The card's header, as the search list's no-results row sets it (see [setHeader]). */
    var header: CharSequence
        get() = binding.header.text
        @JvmName("assignHeader")
        set(value) = setHeader(value)

    fun setInfo(info: String) {
        binding.info.visibility = View.VISIBLE
        binding.info.text = info
    }

    /**
     * The first MarginLayoutParams have the card's margins added to their own, in place, and the
     * bottom margin is left alone. A left margin of 8 with horizontalMargin 4 becomes 12, and a
     * second call does not add to it again.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (!marginsApplied && params is MarginLayoutParams) {
            val newMarginParams = params.also {
                it.setMargins(
                    it.leftMargin + horizontalMargin,
                    it.topMargin + topMargin,
                    it.rightMargin + horizontalMargin,
                    it.bottomMargin
                )
            }
            super.setLayoutParams(newMarginParams)
            marginsApplied = true
        } else {
            super.setLayoutParams(params)
        }
    }

    /** The error the card shows, as the search list's error row sets it; null until one is set. */
    var error: AppError? = null
        /**
         * A non-null error goes to setError(AppError), which shows its text and replaces the
         * header; null only clears the stored value.
         */
        @JvmName("assignError")
        set(value) {
            field = value
            value?.let { setError(it) }
        }

    /**
     * Set error given an AppError object, showing its text and using its header text
     * as the card header.
     *
     * @param error The error that occurred.
     */
    fun setError(error: AppError) {
        setError(error.errorText(context, null))
        setHeader(error.headerText(context, null))
    }
}
