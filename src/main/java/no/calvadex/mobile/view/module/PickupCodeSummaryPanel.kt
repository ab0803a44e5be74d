/*
 * Shows one pickup code as a tappable card. The constructor inflates the layout as this panel's
 * only child and gathers its children into a ContentBinding. Afterwards `bind()` fills the texts
 * and tints the card from a PickupCodeWrapper. The purchase is also kept as a Bundle in the tag of
 * the binding's container view, so `purchase` can be rebuilt from that tag when its field is null.
 * Click listeners and the checked background go to that container rather than to the panel itself,
 * and `findPanel` climbs from any child view back up to the panel.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.ContentBinding

import androidx.core.content.ContextCompat

import no.calvadex.mobile.R

import app.ticket2.PickupCodeWrapper

import pickup.BannerStyle
import app.pickup2.PickupCodeStatus

import app.model.parcel.CheckState
import app.model.parcel.PurchaseView

import views.ViewFinder

class PickupCodeSummaryPanel : LinearLayout, PurchaseView {
    /**
     * The getter falls back to building a new PickupCodeWrapper from the tag's Bundle when the
     * field is null. The setter writes both the field and the tag, so setting null clears both.
     */
    override var purchase: PickupCodeWrapper? = null
        get() = field ?: bundle?.let { PickupCodeWrapper(it) }
        set(value) {
            field = value
            bundle = value?.toBundle()
        }
    /**
     * Assigned once in the constructor and never replaced, so every later method works on the same
     * child views.
     */
    private val binding: ContentBinding
    /**
     * The handle PurchaseView hands out for this row; it is always this panel.
     */
    override val viewInstance: PickupCodeSummaryPanel

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is inflated with attachToRoot false and then added, so its root is the
        // panel's single child.
        val view = LayoutInflater.from(context).inflate(R.layout.pickup_code_summary_panel, this, false)
        addView(view)
        // Builds the exception for an absent child, named by its resource name. Every lookup below
        // is required, so a layout lacking any of them fails construction.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Arguments are positional and must follow ContentBinding's constructor order. The
        // inflated root itself is passed, cast to ConstraintLayout, so the layout root has to be
        // one.
        binding = ContentBinding(
            ViewFinder.find(view, 2131361915) ?: throw missingView(2131361915),
            ViewFinder.find(view, R.id.status_tag) as ImageView? ?: throw missingView(R.id.status_tag),
            ViewFinder.find(view, R.id.receiver_view) as TextView? ?: throw missingView(R.id.receiver_view),
            view as ConstraintLayout,
            ViewFinder.find(view, R.id.pickup_code_cancelled) as TextView?
                ?: throw missingView(R.id.pickup_code_cancelled),
            ViewFinder.find(view, R.id.order) as TextView? ?: throw missingView(R.id.order),
            ViewFinder.find(view, R.id.view) as TextView? ?: throw missingView(R.id.view)
        )
        viewInstance = this
    }

    /**
     * Colours the root background by the status's banner style. It only takes effect when the
     * background is a GradientDrawable; a null or other drawable is left unchanged.
     */
    private fun setBanners(pickupCode: PickupCodeWrapper) {
        val style = BannerStyle.fromStatus(pickupCode.status())
        // mutate() gives this view its own drawable state, so the colour change does not reach
        // other views inflated from the same drawable.
        val background = this.binding.root.background?.mutate()
        val gradientDrawable: GradientDrawable? = background as? GradientDrawable

        gradientDrawable?.setColor(this.getContext().getColor(style.colorRes))
    }

    /**
     * Returns without changes when there is no context. Assigning `purchase` first also stores the
     * Bundle tag, so the tag matches the texts set below.
     */
    fun bind(pcw: PickupCodeWrapper, timeNow: Long) {
        val context: Context = this@PickupCodeSummaryPanel.getContext() ?: return
        this@PickupCodeSummaryPanel.purchase = pcw
        this@PickupCodeSummaryPanel.setBanners(pcw)
        val binding = binding
        val data = pcw.data
        binding.titleView.setText(data.name)
        val preview = pcw.createView(context, false)
        (binding.actionView as TextView).setText(preview.toString())
        (binding.footerView as TextView).setText(pcw.getDisplayName())
        val subtitleView = binding.subtitleView
        // A cancelled code shows its cancellation text for `timeNow` only when it has a
        // cancellation time. A cancelled code with cancelledAt 0 falls back to the tap-to-show
        // prompt with the code, like any other status.
        if (pcw.status() == PickupCodeStatus.CANCELLED && pcw.cancelledAt() != 0L) {
            subtitleView.setText(pcw.cancellationText(context, timeNow))
        } else {
            subtitleView.setText(context.getString(R.string.tap_to_show, data.pickupCode))
        }
    }

    /**
     * Returns null when the container's tag is empty or holds something other than a Bundle.
     */
    override var bundle: Bundle?
        get() = ((binding.container as ConstraintLayout).getTag() as? Bundle)
        set(value) = (binding.container as ConstraintLayout).setTag(value)

    /**
     * Forwards the listener to the container, so taps on the card reach it. The panel's own
     * listener is never set.
     */
    override fun setOnClickListener(passThroughListener: View.OnClickListener?) {
        (binding.container as ConstraintLayout).setOnClickListener(passThroughListener)
    }

    override fun setOnLongClickListener(passThroughListener: View.OnLongClickListener?) {
        (binding.container as ConstraintLayout).setOnLongClickListener(passThroughListener)
    }

    /**
     * Ordinals 0 and 1 each show the icon with a different drawable, and 2 hides it. Any other
     * ordinal leaves the icon as it was. Only CHECKED gets the selected card background; every
     * other state gets the unselected one.
     */
    override fun setChecked(checked: CheckState) {
        val thisBinding = this@PickupCodeSummaryPanel.binding

        when (checked.ordinal) {
            0 -> {
                thisBinding.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231034))
                thisBinding.icon.setVisibility(VISIBLE)
            }
            1 -> {
                thisBinding.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231035))
                thisBinding.icon.setVisibility(VISIBLE)
            }
            2 -> {
                thisBinding.icon.setVisibility(GONE)
            }
        }

        (thisBinding.container as ConstraintLayout).setBackgroundResource(
            if (checked == CheckState.CHECKED) R.drawable.bg_service_card_selected else R.drawable.bg_service_card_unselected
        )
    }

    companion object {
        /** The pickup-code panel that holds [view] (or is it), found by walking up its parents; null if none. */
        @JvmStatic
        fun findPanel(view: View): PickupCodeSummaryPanel? {
            // Typed Any? because `parent` is a ViewParent. The loop ends at the first parent that
            // is not a View, such as the view root, or at null.
            var current: Any? = view
            while (current is View) {
                if (current is PickupCodeSummaryPanel) return current
                current = current.parent
            }
            return null
        }
    }
}
