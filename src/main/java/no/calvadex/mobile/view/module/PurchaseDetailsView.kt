/*
 * Shows the details of one purchase, a ticket or a pickup code, under a card. The constructor
 * inflates `purchase_details` directly into this view and collects its children into a binding.
 * `attach` supplies the host callback, container, scroll view and activity, and `bindPurchase`
 * does nothing until all four are set. `bindPurchase` fills the texts by purchase type, hides the
 * blank ones and sets up both buttons. It restores the expanded section from shared preferences,
 * and `updateExpandedState` keeps the toggle's label and chevron in step with that section.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import app.binding.PurchaseDetailsBinding as ZoneMapBinding


import collections.CollectionUtils

import common.ListUtils
import common.TicketDetailsPrefs
import common.TimeFormatter

import app.concurrency.IconLoader

import no.calvadex.mobile.R
import no.calvadex.mobile.restful.TraceId

import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper

import app.pickup2.PickupCodeStatus

import prefs.PreferenceChangeListener

import strings.StringExtensions

import app.status.TicketStatus

import util.StringUtils

import views.ViewFinder

class PurchaseDetailsView : LinearLayout {
    /**
     * Set only through `attach`; null until then.
     */
    var scrollView: android.widget.FrameLayout? = null
        private set
    private var container: ViewGroup? = null
    internal val root: LinearLayout
    /**
     * The callback the primary button runs; null until `attach`.
     */
    private var host: Function0<Unit>? = null
    private val binding: ZoneMapBinding
    internal val traceId: TraceId
    /**
     * Activity used for string lookups in `bindPurchase`; null until `attach`.
     */
    private var hostContext: FragmentActivity? = null

    /**
     * Inflating with this view as parent adds the layout's children directly, unlike the panels,
     * which inflate detached and then add.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        LayoutInflater.from(context).inflate(R.layout.purchase_details, this)
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        }
        // Arguments follow the binding's constructor order; any missing child throws at
        // construction, naming the view.
        this.binding = ZoneMapBinding(
            ViewFinder.find(this, R.id.root) as LinearLayout? ?: throw missingView(R.id.root),
            ViewFinder.find(this, 2131362597) as TextView? ?: throw missingView(2131362597),
            ViewFinder.find(this, 2131362636) as TextView? ?: throw missingView(2131362636),
            ViewFinder.find(this, 2131362639) as TextView? ?: throw missingView(2131362639),
            ViewFinder.find(this, 2131362655) as TextView? ?: throw missingView(2131362655),
            ViewFinder.find(this, 2131362670) as Button? ?: throw missingView(2131362670),
            ViewFinder.find(this, 2131362769) as Button? ?: throw missingView(2131362769),
            ViewFinder.find(this, 2131362885) as TextView? ?: throw missingView(2131362885),
            ViewFinder.find(this, 2131363069) as TextView? ?: throw missingView(2131363069)
        )
        // A new TraceId for each view instance, built from a fixed prefix.
        this.traceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))
        this.setOrientation(VERTICAL)
        // The same child as the binding's first argument, looked up again by the same ID.
        this.root = this.findViewById(R.id.root)
    }

    /**
     * Returns silently unless `attach` has run. Each call sets a new click listener on both
     * buttons, replacing the previous ones.
     */
    fun bindPurchase(purchase: TicketDetails, currentTimeMillis: Long) {
        if (container == null || this.scrollView == null || hostContext == null || this.host == null) {
            return
        }

        val binding = this.binding

        val button = binding.secondaryButton as Button
        val buttonContext = button.context
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, IconLoader.load(R.drawable.icon_chevron_down_small, buttonContext), null)

        // Flips the expanded section on each tap and updates the button to match.
        button.setOnClickListener {
            val expand = (binding.expandedSection as LinearLayout).visibility != View.VISIBLE
            (binding.expandedSection as LinearLayout).visibility = if (expand) View.VISIBLE else View.GONE
            updateExpandedState(expand)
        }

        // Size the button to fit the wider of its two labels.
        val text = button.text
        button.setText(hostContext?.getString(2131952876))
        val collapsedWidth = hostContext?.let {
            val displayMetrics = it.resources.displayMetrics
            button.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
            button.getMeasuredWidth()
        } ?: 0
        button.setText(hostContext?.getString(2131952204))
        val expandedWidth = hostContext?.let {
            val displayMetrics = it.resources.displayMetrics
            button.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
            button.getMeasuredWidth()
        } ?: 0
        // The original label is put back before the width is fixed. For example, label widths of
        // 180 and 240 pixels give a width of 240, so the button keeps its size as its label
        // toggles.
        button.setText(text)
        button.width = Math.max(collapsedWidth, expandedWidth)

        val validityView = binding.zoneMap as TextView
        val descriptionView = binding.descriptionView as TextView
        val panel = binding.panel as TextView

        if (purchase is TicketWrapper) {
            // The state is taken at the passed time, not the system clock.
            val ticketStatus = purchase.getStateAt(currentTimeMillis)
            val ticket = purchase.ticket
            panel.setText(ticket.title)
            // There are three cases. A running time-based ticket gets its countdown text plus
            // validity periods. A VALID ticket gets its end date or its duration. Anything else
            // gets an empty text, which hides the view.
            val description = hostContext?.let { host ->
                if (ticket.isTimeBased() && !purchase.isExpired() && !purchase.isCancelled()) {
                    val timeRemaining = TimeFormatter.formatDuration(purchase.remainingTime(), getContext(), true, true, true)
                    val timeTitle = host.getString(R.string.title_ruter_time_ticket)
                    // With a countdown, the remaining time goes into the price template. Otherwise
                    // the time title and the remaining time show only when the ticket's duration
                    // is a whole minute or more. A 30-second duration gives 0 minutes and an empty
                    // text.
                    val ticketDefaultTitle: String = if (purchase.product.hasCountdown) {
                        host.getString(
                            R.string.ruter_default_ticket_price,
                            TimeFormatter.formatDuration(purchase.remainingTime(), getContext(), true, true, true)
                        )
                    } else {
                        val duration: Int? = ticket.duration?.toMinutes()?.toInt()
                        if (duration != null && duration > 0) {
                            "$timeTitle $timeRemaining"
                        } else {
                            ""
                        }
                    }
                    var periodsLabel: String? = host.getString(R.string.ruter_detail_validity_period)
                    // An empty or missing periods list hides the label. periodsText can still be
                    // null, and the template then inserts nothing for it.
                    if (purchase.validity()?.periods.isNullOrEmpty()) {
                        periodsLabel = null
                    }
                    // Takes at most the first 10 periods, each on its own line.
                    val periodsText = purchase.validity()?.periods?.let { periods ->
                        CollectionUtils.joinToString(
                            CollectionUtils.take(periods, 10), "\n", null, null, { period -> period.toString() }, 30
                        )
                    }
                    "$ticketDefaultTitle\n\n${periodsLabel ?: ""}\n${periodsText ?: ""}"
                } else if (ticketStatus == TicketStatus.VALID) {
                    // A zero validity duration shows the end date and time. Any other value shows
                    // the duration. A ticket without end (end 0) shows none, as its card does.
                    if (purchase.endTime() == 0L) {
                        ""
                    } else if (purchase.validityDuration() == 0L) {
                        host.getString(2131953076, TimeFormatter.formatDateTime(purchase.endTime(), getContext(), false, true, true, 2))
                    } else {
                        host.getString(R.string.ruter_default_ticket_price, TimeFormatter.formatDuration(purchase.validityDuration(), getContext(), true, true, true))
                    }
                } else {
                    ""
                }
            } ?: ""
            // Blank text hides the description. The same rule is applied to the validity, subtitle
            // and progress views below.
            descriptionView.setText(description)
            descriptionView.setVisibility(if (StringExtensions.isBlank(descriptionView.getText())) View.GONE else View.VISIBLE)

            // An active order that is VALID with a nonzero validity duration shows its end date
            // and time. An inactive order with a nonzero duration shows its start date and time.
            // Every other case is empty and hides the view.
            val hintText = hostContext?.let { host ->
                val isValid = ListUtils.listOf(TicketStatus.VALID).contains(ticketStatus)
                val orderType = ticket.orderType
                if (isValid && orderType.isActive() && purchase.validityDuration() != 0L) {
                    host.getString(2131953076, TimeFormatter.formatDateTime(purchase.endTime(), getContext(), false, true, true, 2))
                } else if (!orderType.isActive() && purchase.validityDuration() != 0L) {
                    host.getString(2131952752, TimeFormatter.formatDateTime(purchase.startTime(), getContext(), false, true, true, 2))
                } else {
                    ""
                }
            } ?: ""
            validityView.setText(hintText)
            validityView.setVisibility(if (StringExtensions.isBlank(validityView.getText())) View.GONE else View.VISIBLE)
        }
        // For pickup codes the title panel is hidden. The description shows only for a cancelled
        // code with a cancellation time, and here it is computed from the system clock rather than
        // `currentTimeMillis`.
        if (purchase is PickupCodeWrapper) {
            panel.setVisibility(View.GONE)
            if (purchase.status() == PickupCodeStatus.CANCELLED && purchase.cancelledAt() != 0L) {
                descriptionView.setText(purchase.cancellationText(descriptionView.getContext(), System.currentTimeMillis()))
                descriptionView.setVisibility(View.VISIBLE)
            } else {
                descriptionView.setVisibility(View.GONE)
            }
            // The start time is set without changing the view's visibility, so it stays as it was
            // before.
            validityView.setText(
                hostContext?.getString(2131952752, TimeFormatter.formatDateTime(purchase.startTime(), validityView.getContext(), false, true, true, 2))
            )
        }

        val subtitleView = binding.subtitleView
        subtitleView.setText(purchase.summary())
        subtitleView.setVisibility(if (StringExtensions.isBlank(subtitleView.getText())) View.GONE else View.VISIBLE)

        val progressView = binding.progress
        progressView.setText(purchase.extraInfo())
        // Shown only when the text is non-blank and the purchase asks for extra info; either
        // failing hides it.
        progressView.setVisibility(
            if (!StringExtensions.isBlank(progressView.getText()) && purchase.showsExtraInfo()) View.VISIBLE else View.GONE
        )

        (binding.errorView as TextView).setText(hostContext?.getString(2131952962, purchase.orderNumber()))

        val primaryButton = binding.primaryButton as Button
        primaryButton.setVisibility(if (purchase.showsPrimaryButton()) View.VISIBLE else View.GONE)
        // Reads `host` when the click happens, so a later `attach` changes what a click runs.
        primaryButton.setOnClickListener { host?.invoke() }

        val context = getContext()
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE. One listener is shared through TicketDetailsPrefs
            // and created with the application context when the view's context is a wrapper, so it
            // does not hold on to the activity.
            val pref = context.getSharedPreferences("backup_preference", 0)
            if (TicketDetailsPrefs.listener == null) {
                val appContext = if (context is ContextWrapper) context.applicationContext else context
                TicketDetailsPrefs.listener = PreferenceChangeListener(appContext, 0)
            }
            // Runs on every bind. SharedPreferences keeps its listeners in a WeakHashMap, so
            // registering the same instance again adds nothing.
            pref.registerOnSharedPreferenceChangeListener(TicketDetailsPrefs.listener)

            // Defaults to collapsed when the key has never been written.
            val expanded = pref.getBoolean("TicketDetailsPref.Expanded", false)

            (binding.expandedSection as LinearLayout).setVisibility(if (expanded) View.VISIBLE else View.GONE)
            updateExpandedState(expanded)
        }
    }

    /**
     * Changes only the toggle's label and chevron. Callers set the section's visibility
     * themselves.
     */
    fun updateExpandedState(expanded: Boolean) {
        val binding = this@PurchaseDetailsView.binding

        (binding.secondaryButton as Button).setText(if (expanded) 2131952204 else 2131952876)

        val drawableRes = if (expanded) {
            R.drawable.icon_chevron_up_small
        } else {
            R.drawable.icon_chevron_down_small
        }

        // When the load returns null, the button shows no end icon.
        val drawable: Drawable? = IconLoader.load(drawableRes, getContext())

        (binding.secondaryButton as Button).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /** The host's callback given to [attach], as the details' click handler runs it. */
    val onClickAction: Function0<Unit>?
        get() = host

    /** The container given to [attach] that the details lay out in. */
    val detailsContainer: ViewGroup?
        get() = container

    /** Shows or hides the expanded section, with the toggle button to match. */
    fun setExpanded(expanded: Boolean) {
        (binding.expandedSection as LinearLayout).visibility = if (expanded) View.VISIBLE else View.GONE
        // Keeps the button in step with the visibility just set.
        updateExpandedState(expanded)
    }

    /**
     * Must run before `bindPurchase`, which otherwise returns at once. It only stores references;
     * nothing is redrawn until the next bind.
     */
    fun attach(host: Function0<Unit>, container: ViewGroup, scrollView: android.widget.FrameLayout, hostContext: FragmentActivity) {
        this.container = container
        this.scrollView = scrollView
        this.hostContext = hostContext
        this.host = host
    }
}
