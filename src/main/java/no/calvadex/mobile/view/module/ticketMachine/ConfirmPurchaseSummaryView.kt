/*
 * Fills a purchase-confirmation summary card from a NewPurchaseDetails. The constructor looks up
 * its Hilt component, inflates the layout and gathers the child views into one binding object.
 * setup() then writes the icon, pickup-code notice, total price, ticket name, description, valid
 * duration and passenger list into those views. setupZoneMap() separately gives the embedded
 * ZoneMapView the confirming fragment's controllers and the purchase. The binding exists only
 * after construction, so both calls must come after the view is built; setup() throws before
 * touching any view when the details are incomplete.
 */
package no.calvadex.mobile.view.module.ticketMachine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ConfirmSummaryBinding as ZoneMapBinding
import dagger.hilt.internal.GeneratedComponentManager as GeneratedComponentOwner
import dagger.hilt.android.internal.managers.ViewComponentManager as ComponentManager
import app.concurrency.toIconDrawable
import app.context.TicketWidgetUtils
import app.context.buildRouteSummary
import app.profile.ProfileCounts
import app.routecard.ConfirmPurchaseSummaryInjector
import app.context.KeyboardUtils
import app.ticket.NewPurchaseDetails
import app.ticket.PurchaseServiceUtils
import app.ticket4.FormatMode
import app.ui2.DateUtils
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.view.zoneMap.ZoneMapView
import app.products.name
import app.ui.favorites.RealtimeViewLifecycle
import app.ui3.FragmentErrorStateHandler
import no.calvadex.mobile.activity.fragment.ConfirmPurchaseFragment

class ConfirmPurchaseSummaryView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), GeneratedComponentOwner<Any> {

    /**
     * Created on the first generatedComponent() call and reused on every later call.
     */
    private var componentManager: ComponentManager? = null

    private var injected = false
    private val binding: ZoneMapBinding

    /**
     * The component lookup runs before inflation. Because the layout is inflated with attachToRoot
     * false, inflate returns the inflated root itself rather than this view; that root is then
     * added as the only child and searched by bindViews.
     */
    init {
        if (!injected) {
            injected = true
            generatedComponent() as ConfirmPurchaseSummaryInjector
        }

        val inflated = 2131558458.inflateLayout(this, false)
        addView(inflated)
        binding = bindViews(inflated)
    }

    private fun Int.inflateLayout(container: ViewGroup, shouldAttachToRoot: Boolean): View = LayoutInflater.from(context).inflate(
        this,
        container,
        shouldAttachToRoot
    )

    /**
     * Never actually returns null despite its type. A missing child throws NullPointerException
     * whose message carries the id's resource name, so a layout mismatch fails at construction.
     */
    private fun findRequiredView(
        source: View,
        id: Int
    ): View? = ViewBindings.findChildViewById<View>(source, id) ?: throw NullPointerException(
        "Missing required view with ID: ".plus(source.getResources().getResourceName(id))
    )

    /**
     * Every lookup below must succeed and each cast must match the view's real class, otherwise
     * construction throws. Several views are looked up only to assert they exist and are not
     * stored.
     */
    private fun bindViews(
        rootView: View
    ): ZoneMapBinding {
        val titleView: ImageView = findRequiredView(rootView, 2131361898) as ImageView
        val subtitleView: TextView = findRequiredView(rootView, 2131362237) as TextView
        val timeView: TextView = findRequiredView(rootView, 2131362238) as TextView
        // Required to exist in the layout, but not kept in the binding
        findRequiredView(rootView, 2131362585)
        val progress: TextView = findRequiredView(rootView, 2131362586) as TextView
        findRequiredView(rootView, 2131362587) as TextView
        val panel: TextView = findRequiredView(rootView, 2131362895) as TextView
        val primaryButton: TextView = findRequiredView(rootView, 2131362947) as TextView
        findRequiredView(rootView, 2131363066)
        val secondaryButton: TextView = findRequiredView(rootView, 2131363067) as TextView
        findRequiredView(rootView, 2131363068) as TextView
        val errorView: TextView = findRequiredView(rootView, 2131363072) as TextView
        val zoneMapView: ZoneMapView = findRequiredView(rootView, 2131363121) as ZoneMapView
        // Throws ClassCastException unless the inflated root is a ConstraintLayout; the cast
        // result itself is not used.
        rootView as ConstraintLayout
        return ZoneMapBinding(titleView, subtitleView, timeView, progress, panel, primaryButton, secondaryButton, errorView, zoneMapView)
    }

    /**
     * Joins count-plus-label pieces in the map's iteration order. With three profiles, index 0 is
     * below size − 2 = 1 and gets ", ", index 1 is below size − 1 = 2 and gets the resource string
     * padded with spaces, and index 2 gets nothing. One profile yields a single piece with no
     * separator, and an empty map leaves the text empty.
     */
    private fun setupPassengerGroup(
        profiles: ProfileCounts
    ) {
        val text = StringBuilder()
        for ((index, entry) in profiles.profileToCount.entries.withIndex()) {
            val count = entry.value
            text.append(
                "${count.toString()} ${entry.key.profileText.forCount(count, false)}"
            )
            if (index < profiles.profileToCount.size - 2) {
                text.append(", ")
            } else if (index < profiles.profileToCount.size - 1) {
                text.append(" ${context.getString(2131951682)} ")
            }
        }
        binding.progress.setText(text.toString())
    }

    /**
     * Creates the ComponentManager on first use and caches it in componentManager, then delegates
     * to its generatedComponent().
     */
    public override fun generatedComponent(): Any = componentManager.let { component ->
        if (component == null) {
            ComponentManager(this, false).apply {
                componentManager = this
            }
        } else {
            component
        }
    }.generatedComponent()

    /**
     * Shows the map of the purchase's zone in the zone map card: the card gets the screen's
     * controllers (its errors show inside the card) and the purchase, and loads its map on the
     * screen's resume while none is drawn (RealtimeViewLifecycle). Set up once per view, from the
     * screen's view creation.
     */
    fun setupZoneMap(fragment: ConfirmPurchaseFragment, purchaseDetails: NewPurchaseDetails) {
        val zoneMapView = binding.zoneMapView
        // When the view is already wired, a second call returns here, so controllers are never
        // added to the fragment twice.
        if (zoneMapView.fragmentController != null) return
        zoneMapView.fragmentController = fragment
        zoneMapView.passwordErrorController = fragment.dialogController
        val errorStateHandler = FragmentErrorStateHandler(fragment, zoneMapView.id)
        // Added after the screen was created, so the handler's own creation step runs here.
        errorStateHandler.onCreate(null)
        zoneMapView.fragmentErrorStateHandler = fragment.addController(errorStateHandler)
        zoneMapView.purchaseDetails = purchaseDetails
        zoneMapView.visibility = View.VISIBLE
        fragment.addController(RealtimeViewLifecycle(zoneMapView, fragment, 3))
    }

    /**
     * Incomplete details (canProceed false) throw a MessageCodeException carrying the traceId and
     * the template id, or "-" when there is no template. Missing profiles, template or pricing
     * route instead return quietly and leave the card unfilled.
     */
    fun setup(
        newPurchaseDetails: NewPurchaseDetails
    ) {
        if (!newPurchaseDetails.canProceed) {
            throw MessageCodeException("INVALID_SERVER_JSON", IllegalArgumentException("NewPurchaseDetails are not complete. PtId: ${newPurchaseDetails.productTemplate.let { value -> value?.id ?: "-" }}"), newPurchaseDetails.traceId)
        }
        val profiles = newPurchaseDetails.profiles ?: return
        val productTemplateDef = newPurchaseDetails.productTemplate ?: return
        val validArea = newPurchaseDetails.pricingRoute ?: return
        // The icon is set only when the action yields an icon type; otherwise the title image
        // keeps whatever the layout gives it.
        val numberSelector = newPurchaseDetails.action.iconType()
        if (numberSelector != null) {
            val mKindTypeInt = numberSelector as Int
            val view = binding.titleView
            val imageView = view as ImageView
            val imageDrawable = mKindTypeInt.toIconDrawable(context)
            imageView.setImageDrawable(imageDrawable)
        }
        // Only pickup-code purchases make the time and subtitle views visible here. The subtitle
        // text is a format string filled with another resource string.
        if (newPurchaseDetails.isPickupCode) {
            val timeView = binding.timeView
            val stringResource = timeView.getContext().getString(2131951735)
            timeView.setText(stringResource)
            timeView.setVisibility(0)
            val subtitleView = binding.subtitleView
            val subtitleViewContext = subtitleView.getContext()
            val stringFormat = subtitleView.getContext().getString(2131951688)
            val subtitleText = subtitleViewContext.getString(2131952677, *arrayOf(stringFormat))
            subtitleView.setText(subtitleText)
            subtitleView.setVisibility(0)
        }
        // The price is computed from the profile counts and the template and formatted once. It is
        // used both as the button text and, after a prefix string, as the button's content
        // description.
        val totalPrice = PurchaseServiceUtils.calculateTotalPrice(profiles, productTemplateDef).formatPrice(context);
        val view2 = binding.primaryButton;
        (view2 as TextView).setText(totalPrice);
        val region = "${context.getString(2131952997)} $totalPrice"
        val primaryButton = binding.primaryButton
        val contentDescriptionView = primaryButton as TextView
        contentDescriptionView.setText(totalPrice)
        contentDescriptionView.setContentDescription(region)
        // When a matching stop is found, it overrides the template's name here, the ticket
        // description below and the valid minutes after that.
        val productText = newPurchaseDetails.findMatchingStop()
        val ticketName = productText?.productName ?: productTemplateDef.name
        val panel = binding.panel
        val ticketNameView = panel as TextView
        ticketNameView.setText(ticketName)
        val productTemplate = newPurchaseDetails.findMatchingStop()
        // Without a stop-specific description, a route summary is built from the pricing route and
        // template. Either text is set as HTML, so any markup in it is rendered.
        val description: String =
            productTemplate?.validTicketDescription ?: TicketWidgetUtils.buildRouteSummary(FormatMode.EMPTY, context, validArea, false, productTemplateDef).toString()
        KeyboardUtils.setHtmlText(binding.secondaryButton as TextView, description)
        // Validmin
        val stopDetail = newPurchaseDetails.findMatchingStop()
        // Without an override, minutes come from the template's per-zone table, where the largest
        // key not above the zone count wins. For example, keys 1, 3 and 5 with 4 zones select key
        // 3. If no key is small enough, the result is null and the duration view is left
        // untouched.
        val validMinutes = stopDetail?.validMinutesOverride
            ?: validArea.numberOfZones.let { totalZones ->
                val validMinutesPerZone = productTemplateDef.validMinutesPerZone.minutesByZone
                val maxPrice = validMinutesPerZone.keys.toList().sorted().lastOrNull { value -> value <= totalZones }
                maxPrice?.let { value -> validMinutesPerZone[value] } }
        validMinutes?.let { mins ->
            val validMinutesView = binding.errorView
            val textView = validMinutesView as TextView
            textView.setVisibility(0)
            val textViewContext = textView.getContext()
            // Splits the total minutes into hours and remainder; for example, 135 gives 15 minutes
            // and (135 − 15) / 60 = 2 hours.
            val remainingMinutes = mins % 60
            val hoursDiff = mins.minus(remainingMinutes)
            val hours = hoursDiff / 60
            val validMinutesText = DateUtils.buildDurationString(textViewContext, hours, remainingMinutes)
            textView.setText(validMinutesText)
        }
        // The passenger text is set last, after the early returns above have confirmed that
        // profiles are present.
        setupPassengerGroup(profiles)
    }
}
