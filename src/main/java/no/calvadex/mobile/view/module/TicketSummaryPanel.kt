/*
 * Shows one ticket as a card inside a LinearLayout. The constructor inflates the layout, checks
 * that every required child view exists, and wraps those views in a binding; if any view is
 * missing it throws and names that view. The purchase is kept in a field and also copied as a
 * Bundle into the inner card's tag, so the ticket can be rebuilt from the tag when the field is
 * empty. bindTicket fills the texts, background colour, spacing and body visibility from the
 * ticket's state at a given time. setChecked and setEnabled change the header icon and the
 * colours, and click listeners set on the panel are passed on to the inner card.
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
import no.calvadex.mobile.R.styleable as StyleableAttrs
import app.binding.TicketCardViewsBinding as ShimmerCardBinding
import builders.ObjectHashUtils
import app.payment.ClickHandler
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat
import app.context.ContextExtensions
import app.context.TravelHelpers
import app.model.parcel.CheckState
import app.model.parcel.PurchaseView
import app.ticket2.TicketWrapper
import app.status.TicketStatus
import app.validity.TicketValidity
import views.ViewFinder

class TicketSummaryPanel : LinearLayout, PurchaseView {

    /**
     * Assigned only in the constructor, once every lookup has succeeded; each method below reads
     * its views from here.
     */
    val binding: ShimmerCardBinding

    /**
     * Reads the field first and, when it is null, builds a new TicketWrapper from the Bundle in
     * the card tag. The setter writes both, so assigning null also clears the tag.
     */
    override var purchase: TicketWrapper? = null
        get() = field ?: bundle?.let { TicketWrapper(it) }
        set(value) {
            field = value
            bundle = value?.toBundle()
        }

    /**
     * Set to this as the last step of a successful constructor.
     */
    override val viewInstance: TicketSummaryPanel

    var inspectionClickListener: View.OnClickListener? = null

    /** [inspectionClickListener], as the inspection button's click handler calls it. */
    val purchaserScannerCallbackFunction: View.OnClickListener?
        get() = inspectionClickListener

    /**
     * Stored in the inner card's tag, not in this view's tag; any tag value that is not a Bundle
     * reads as null.
     */
    override var bundle: Bundle?
        get() = binding.card.tag as? Bundle
        set(value) {
            binding.card.tag = value
        }

    /**
     * Chooses by ordinal. 0 and 1 show the header, each with its own icon and card colour, and 2
     * hides the header; any other ordinal changes nothing. Case 2 leaves the card colour as the
     * last 0 or 1 call set it.
     */
    override fun setChecked(checked: CheckState) {
        when (checked.ordinal) {
            0 -> {
                binding.header.setImageDrawable(ContextCompat.getDrawable(context, 2131231034))
                binding.header.visibility = View.VISIBLE
                binding.card.setCardBackgroundColor(ContextCompat.getColor(context, 2131231723))
            }

            1 -> {
                binding.header.setImageDrawable(ContextCompat.getDrawable(context, 2131231035))
                binding.header.visibility = View.VISIBLE
                binding.card.setCardBackgroundColor(ContextCompat.getColor(context, 2131231722))
            }

            2 -> {
                binding.header.visibility = View.GONE
            }
        }
    }

    /**
     * Each text view gets one colour when enabled and a single shared colour when disabled. The
     * divider's enabled colour differs from the colour used by title, details and subtitle. The
     * constructor's isEnabled assignment reaches this method, so it needs binding to be set first.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.card.isEnabled = enabled
        val resources = context
        val dividerTextColor = if (enabled) resources.getColor(2131099819) else resources.getColor(2131099818)
        binding.divider.setTextColor(dividerTextColor)
        val titleColor = if (enabled) resources.getColor(2131099821) else resources.getColor(2131099818)
        binding.title.setTextColor(titleColor)
        val detailsTextColor = if (enabled) resources.getColor(2131099821) else resources.getColor(2131099818)
        binding.details.setTextColor(detailsTextColor)
        val subtitleTextColor = if (enabled) resources.getColor(2131099821) else resources.getColor(2131099818)
        binding.subtitle.setTextColor(subtitleTextColor)
        // Called last, so the LinearLayout's own enabled state follows the child changes.
        super.setEnabled(enabled)
    }

    /**
     * Sets the listener on the inner card only, so taps on the card reach it while this
     * LinearLayout keeps none.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.card.setOnClickListener(listener)
    }

    /**
     * Sets the long-click listener on the inner card, in the same way as the click listener.
     */
    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        binding.card.setOnLongClickListener(listener)
    }

    /**
     * Fills the whole card for the ticket as it stands at timeMillis. isChecking set to true keeps
     * the body hidden, whatever the validity.
     */
    fun bindTicket(ticket: TicketWrapper, timeMillis: Long, isChecking: Boolean) {
        purchase = ticket as? TicketWrapper
        val status = ticket.getStatusAt(timeMillis)
        // The background is mutated before it is coloured, so the colour change does not reach
        // other views that share the drawable's state; a background that is not a GradientDrawable
        // is left uncoloured.
        val cardBackgroundDrawable = binding.root.background?.mutate() as? GradientDrawable
        cardBackgroundDrawable?.setColor(context.getColor(status.colorRes))
        val ticketStatus = ticket.getStateAt(timeMillis)
        // The title is chosen by display state: ordinals 0 to 2 each map to a fixed string.
        // Ordinal 3 uses the product name when the ticket is confirmed; otherwise it uses one
        // string each for CANCELLED and RECONSTRUCTED and a third string for any other status. Any
        // ordinal above 3 throws NoWhenBranchMatchedException.
        val titleText = when (ticketStatus.displayState().ordinal) {
            0 -> context.getString(2131952690)
            1 -> context.getString(2131952691)
            2 -> context.getString(2131952961)
            3 -> {
                if (ticket.isConfirmedBy()) ticket.getProductName(context)
                else when (ticketStatus) {
                    TicketStatus.CANCELLED -> context.getString(2131951753)
                    TicketStatus.RECONSTRUCTED -> context.getString(2131952783)
                    else -> context.getString(2131952959)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
        val product = ticket.product_template
        // Builds the accessibility text from the title, product name, details text, display name,
        // validity text and one closing string. The title is followed by a space and each later
        // part by ". ", giving the form "Title Product. details. name. validity. closing".
        val ticketDescriptionBuilder = ObjectHashUtils.newBuilder(titleText, " ")
            .append(product.getName())
            .append(". ")
            .append(ticket.createView(context, false).toString())
            .append(". ")
            .append(ticket.getDisplayName())
            .append(". ")
            .append(TravelHelpers.formatTicketValidity(context, timeMillis, ticket, true).toString())
            .append(". ")
            .append(context.getString(2131951887))
        binding.card.contentDescription = ticketDescriptionBuilder

        // Uses the same validity text as the content description, so the spoken text and the shown
        // text match.
        val subtitleText = TravelHelpers.formatTicketValidity(context, timeMillis, ticket, true).toString()
        val subtitleTextView = binding.subtitle
        subtitleTextView.setText(subtitleText)
        subtitleTextView.visibility = View.VISIBLE

        val productTemplateName = product.getName()
        // Falls back to a string resource when the product template's name is empty.
        val dividerText = productTemplateName.takeIf { it.isNotEmpty() } ?: context.getText(2131953054)
        val dividerTextView = binding.divider
        dividerTextView.text = dividerText

        val detailsText = ticket.createView(context, false).toString()
        val detailsTextView = binding.details
        detailsTextView.text = detailsText

        binding.title.text = ticket.getDisplayName()

        val validity = ticket.getStatusAt(timeMillis)
        // isShimmerVisible covers both BEFORE_VALID and VALID, while isValid covers only VALID.
        // For example, a BEFORE_VALID ticket gets the larger spacing and text styles but its body
        // stays hidden.
        val isShimmerVisible = when (validity) {
            TicketValidity.BEFORE_VALID, TicketValidity.VALID -> true
            else -> false
        }
        val isValid = validity == TicketValidity.VALID

        dividerTextView.setTextAppearance(if (isShimmerVisible) 2132017664 else 2132017647)
        // Gives the divider 16 dp of bottom padding only for the shimmer case and 0 otherwise; the
        // left, top and right padding keep their current values.
        val dividerPaddingBottom =
            if (isShimmerVisible) ContextExtensions.dpToPx(16, context)
            else 0
        dividerTextView.setPadding(
            dividerTextView.paddingLeft,
            dividerTextView.paddingTop,
            dividerTextView.paddingRight,
            dividerPaddingBottom
        )

        // In the shimmer case the extra 16 dp goes on the subtitle's top padding; its other three
        // sides are kept.
        val subtitleMarginTop =
            if (isShimmerVisible) ContextExtensions.dpToPx(16, context)
            else 0
        subtitleTextView.setPadding(
            subtitleTextView.paddingLeft,
            subtitleMarginTop,
            subtitleTextView.paddingRight,
            subtitleTextView.paddingBottom
        )
        val subtitleTextAppearance =
            if (isShimmerVisible) 2132017633
            else 2132017660
        subtitleTextView.setTextAppearance(subtitleTextAppearance)

        // The body is shown only for a VALID ticket while not checking; every other case hides it
        // with GONE, so it takes no space.
        val isShimmerContainerVisible = !isChecking && isValid && ticket is TicketWrapper
        val visibility = if (isShimmerContainerVisible) View.VISIBLE else View.GONE
        binding.body.visibility = visibility

    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /** The ticket panel that holds [view] (or is it), found by walking up its parents; null if none. */
        @JvmStatic
        fun findPanel(view: View): TicketSummaryPanel? {
            // Starts at view itself and follows parent links. The loop ends when a parent is not a
            // View, such as null for a detached view.
            var current: Any? = view
            while (current is View) {
                if (current is TicketSummaryPanel) return current
                current = current.parent
            }
            return null
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the result, so the inflated card becomes this
     * layout's only child and the lookups search from it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(2131558772, this, false)
        addView(rootView)

        // Each lookup records its id so that a missing view can be reported by name.
        var missingId = 2131361915
        val shimmer = ViewFinder.findChildViewById(rootView, 2131361915)
        if (shimmer != null) {
            missingId = 2131362255
            val ticketIcon = ViewFinder.findChildViewById(rootView, 2131362255) as ImageView?
            if (ticketIcon != null) {
                missingId = 2131362290
                val inspectionButton = ViewFinder.findChildViewById(rootView, 2131362290) as MaterialButton?
                if (inspectionButton != null) {
                    missingId = 2131362293
                    val card = ViewFinder.findChildViewById(rootView, 2131362293) as MaterialCardView?
                    if (card != null) {
                        missingId = 2131362483
                        val checkLayout = ViewFinder.findChildViewById(rootView, 2131362483) as TextView?
                        if (checkLayout != null) {
                            // The layout's root must be a MaterialCardView; any other root type
                            // throws ClassCastException here.
                            val root = rootView as MaterialCardView
                            missingId = 2131363052
                            val subtitle = ViewFinder.findChildViewById(rootView, 2131363052) as TextView?
                            if (subtitle != null) {
                                missingId = 2131363073
                                val title = ViewFinder.findChildViewById(rootView, 2131363073) as TextView?
                                if (title != null) {
                                    missingId = 2131363124
                                    val divider = ViewFinder.findChildViewById(rootView, 2131363124) as TextView?
                                    if (divider != null) {
                                        binding = ShimmerCardBinding(
                                            shimmer,
                                            ticketIcon,
                                            inspectionButton,
                                            card,
                                            checkLayout,
                                            root,
                                            subtitle,
                                            title,
                                            divider
                                        )

                                        // Reads styled attribute index 0 as a disabled flag,
                                        // defaulting to false, so a panel without the attribute
                                        // starts enabled. Assigning isEnabled runs the overridden
                                        // setEnabled and applies the text colours.
                                        if (attrs != null) {
                                            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ticketSummaryPanel)
                                            val isDisabled = typedArray.getBoolean(0, false)
                                            typedArray.recycle()
                                            isEnabled = !isDisabled
                                        }

                                        // If the drawable cannot be loaded, the inspection button
                                        // gets neither the icon nor the click handler.
                                        val inspectionIcon = ContextCompat.getDrawable(context, 2131231316)
                                        inspectionIcon?.apply {
                                            ViewFinder.tintDrawable(2131099866, context, this)
                                            // The bounds are set to 16 dp square because
                                            // setCompoundDrawables draws the drawable at its own
                                            // bounds.
                                            setBounds(0, 0, ContextExtensions.dpToPx(16, context), ContextExtensions.dpToPx(16, context))
                                            inspectionButton.setCompoundDrawables(this, null, null, null)
                                            inspectionButton.setCompoundDrawablePadding(ContextExtensions.dpToPx(8, context))
                                            // The handler is given this panel, so it can reach the
                                            // panel's inspection listener through
                                            // purchaserScannerCallbackFunction.
                                            inspectionButton.setOnClickListener(ClickHandler(this@TicketSummaryPanel, 28))
                                        }
                                        viewInstance = this
                                        // This return skips the throw below; the code after the
                                        // nested checks runs only when a lookup has failed.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null, and the exception reports
        // it by resource name.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
