/*
 * Shows one ticket suggestion as a list row. The layout is inflated as the panel's single child
 * and its parts are gathered into a SuggestionPanelBinding. The purchase is mirrored as a Bundle
 * in the tag of the binding's panel view, which also receives the click listeners. The checked and
 * unchecked icons are inflated into the primary button frame only when first needed. `setChecked`
 * switches them and the secondary text, then `updateBackground` picks one of `rowPlacement`'s two
 * backgrounds depending on whether the checked icon is showing.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.RootBinding
import app.binding.SuggestionPanelBinding as ZoneMapBinding

import no.calvadex.mobile.R

import app.ticket2.TicketDetails

import rows.RowPlacement

import app.model.parcel.CheckState
import app.model.parcel.PurchaseView

import views.ViewFinder

class PurchaseSuggestionPanel : LinearLayout, PurchaseView {

    /**
     * Cached icons, null until their getters first inflate them.
     */
    private var checkedImage: ImageView? = null
    private var uncheckedImage: ImageView? = null

    /**
     * Falls back to TicketDetails rebuilt from the tag's Bundle when the field is null. The setter
     * keeps field and tag together.
     */
    override var purchase: TicketDetails? = null
        get() = field ?: bundle?.let { TicketDetails.fromBundle(it) }
        set(value) {
            field = value
            bundle = value?.toBundle()
        }

    val binding: ZoneMapBinding

    /**
     * Supplies the plain and selected backgrounds. It starts as SINGLE, and a change shows only at
     * the next `updateBackground`.
     */
    var rowPlacement: RowPlacement

    override val viewInstance: PurchaseSuggestionPanel

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.purchase_suggestion_panel, this, false)
        addView(rootView)
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
        binding = ZoneMapBinding(
            ViewFinder.find(rootView, 2131361859) as ImageView? ?: throw missingView(2131361859),
            ViewFinder.find(rootView, 2131361954) as TextView? ?: throw missingView(2131361954),
            ViewFinder.find(rootView, R.id.receiver_view) as TextView? ?: throw missingView(R.id.receiver_view),
            rootView as ConstraintLayout,
            ViewFinder.find(rootView, 2131362709) as FrameLayout? ?: throw missingView(2131362709),
            RootBinding(ViewFinder.find(rootView, 2131362759) ?: throw missingView(2131362759)),
            ViewFinder.find(rootView, 2131362839) as TextView? ?: throw missingView(2131362839),
            ViewFinder.find(rootView, R.id.order) as TextView? ?: throw missingView(R.id.order),
            ViewFinder.find(rootView, R.id.view) as TextView? ?: throw missingView(R.id.view)
        )
        setOrientation(VERTICAL)
        rowPlacement = RowPlacement.SINGLE
        viewInstance = this
    }

    /**
     * The first read inflates the icon layout into the frame and caches the image; later reads
     * reuse it. The cache stops each read from adding another copy, and the non-null assertion
     * throws if the inflated layout lacks the ID.
     */
    private val checkedImg: ImageView
        get() = checkedImage ?: run {
            View.inflate(getContext(), R.layout.feature_icon_layout, binding.primaryButton as FrameLayout)
                .findViewById<ImageView>(2131362256)!!
                .also { checkedImage = it }
        }

    private val uncheckedImg: ImageView
        get() = uncheckedImage ?: run {
            View.inflate(getContext(), R.layout.feature_icon_layout_unchecked, binding.primaryButton as FrameLayout)
                .findViewById<ImageView>(2131362257)!!
                .also { uncheckedImage = it }
        }

    /**
     * Checks the cache before reading visibility, so a panel whose checked icon was never shown
     * keeps the plain background without inflating it.
     */
    fun updateBackground() {
        val background = if (checkedImage != null && checkedImg.visibility == View.VISIBLE) {
            rowPlacement.selectedBackground
        } else {
            rowPlacement.background
        }
        (binding.panel as ConstraintLayout).setBackgroundResource(background)
    }

    override var bundle: Bundle?
        get() = (binding.panel as ConstraintLayout).tag as? Bundle
        set(value) {
            (binding.panel as ConstraintLayout).setTag(value)
        }

    /**
     * Ordinal 0 shows the checked icon, 1 the unchecked one, and 2 neither, showing the secondary
     * text instead. The null checks hide an icon only if it was already inflated, rather than
     * inflating it just to hide it.
     */
    override fun setChecked(checked: CheckState) {
        val binding = binding

        when (checked.ordinal) {
            0 -> {
                if (uncheckedImage != null) { uncheckedImg.visibility = GONE }
                (binding.secondaryButton as TextView).visibility = GONE
                checkedImg.visibility = VISIBLE
            }
            1 -> {
                if (checkedImage != null) { checkedImg.visibility = GONE }
                (binding.secondaryButton as TextView).visibility = GONE
                uncheckedImg.visibility = VISIBLE
            }
            2 -> {
                if (uncheckedImage != null) { uncheckedImg.visibility = GONE }
                if (checkedImage != null) { checkedImg.visibility = GONE }
                (binding.secondaryButton as TextView).visibility = VISIBLE
            }
        }

        // Runs after every state change, so the background follows the checked icon.
        updateBackground()
    }

    /**
     * Goes to the panel view rather than this layout, like the long-click listener below.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        (binding.panel as ConstraintLayout).setOnClickListener(listener)
    }

    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        (binding.panel as ConstraintLayout).setOnLongClickListener(listener)
    }

    // The purchase list's click handler looks the panel up in this scope; it needs no members.
    companion object
}
