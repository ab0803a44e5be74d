/*
 * Shows the products offered for a purchase as checkable option views and writes the chosen
 * product's template into the shared NewPurchaseDetails. updateOptions rebuilds the list only when
 * the offered products differ in content or order, restores an earlier choice and calls onChanged.
 * Taps go through one shared listener that checks the tapped view, records its product and also
 * calls onChanged. selectedProductId carries a choice across redraws even while the template is
 * cleared.
 */
package app.routecard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.binding.ProductSelectorBinding
import app.environment.AppEnvironment
import app.dialog.DialogText
import app.distance.RouteSearch
import app.infopage.InfoPageComposables
import app.model.parcel.TextAndMessage
import app.profile.ProfileCounts
import app.ticket.NewPurchaseDetails
import app.ticket.PurchaseServiceUtils
import ui.ViewStyles as PeriodParser
import ui.DimenUtils
import app.ui2.AppLog
import no.calvadex.mobile.R
import ticketmachine.model.DistanceProfileProduct
import app.products.name

class ProductSelectorView(
    context: Activity,
    private val newPurchaseDetails: NewPurchaseDetails,
    internal val onChanged: () -> Unit,
) : LinearLayout(context) {

    /**
     * The form the associate-ticket module builds it in, by name: the purchase being chosen for
     * ([selectState]), the screen's [activity], and [selectedProductRequest] run on each choice.
     * The view needs the activity, so a screen already gone fails here.
     */
    constructor(selectState: NewPurchaseDetails, activity: Activity?, selectedProductRequest: () -> Unit) :
        this(activity ?: throw IllegalStateException("No activity for the product selector"), selectState, selectedProductRequest)

    /** Only used to remember the selected product until we know what products are actually available */
    private var selectedProductId: Int = 0

    private val binding: ProductSelectorBinding =
        ProductSelectorBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Products in the order their views were added, since mutableMapOf keeps insertion order;
     * updateOptions compares this order with the new one, and the click listener finds a product
     * by its view.
     */
    internal val optionViews = mutableMapOf<DistanceProfileProduct, ViewGroup>()

    /**
     * Built once and shared by every option view.
     */
    private val clickListener by lazy {
        View.OnClickListener { view ->
            setSelectedView(view)
            // A view that is not in the map gives null, which clears the chosen template.
            setSelectedProduct(optionViews.entries.find { it.value == view }?.key)
            // The travellers offered follow the chosen product, so the form is drawn again.
            onChanged()
        }
    }

    /**
     * Hidden from the start; updateOptions decides visibility on each call.
     */
    init {
        PeriodParser.applyCardStyle(binding.card, 0)
        orientation = VERTICAL
        visibility = GONE
    }

    /**
     * Null clears the template but leaves selectedProductId, so the next redraw can still pick the
     * earlier product again.
     */
    private fun setSelectedProduct(product: DistanceProfileProduct?) {
        newPurchaseDetails.productTemplate = product?.productTemplate
        if (product != null) {
            product.productTemplate?.let { selectedProductId = it.id }
        }
        AppLog.logInfo(TAG, "Selected PT ${newPurchaseDetails.productTemplate?.id}", true)
    }

    private fun setSelectedView(view: View) {
        // Acts like a radio group: only the given view stays checked, and views that are not
        // OptionView are left alone.
        optionViews.values.forEach { (it as? OptionView)?.isChecked = (it == view) }
    }

    /** Records [product] as the chosen one, as a click on its option view does. */
    internal fun onProductSelected(product: DistanceProfileProduct) {
        setSelectedProduct(product)
    }

    /** Checks [view] and unchecks every other option view. */
    internal fun onViewSelected(view: View) {
        setSelectedView(view)
    }

    private fun setPrices(enteredRoute: RouteSearch) {
        // Without chosen travellers the price is worked out for an empty ProfileCounts.
        val profiles = newPurchaseDetails.profiles ?: ProfileCounts()
        for ((product, view) in optionViews) {
            val price = PurchaseServiceUtils.calculateTotalPrice(profiles, product.productTemplate)
            val optionView = view as? OptionView ?: return
            optionView.setPriceText(price.formatPrice(context))
        }
    }

    /**
     * Redraws the product options when the offered products change. The options are only
     * shown when the route search has a result.
     */
    fun updateOptions(
        options: Map<DistanceProfileProduct, *>,
        enteredRoute: RouteSearch,
    ) {
        // With no search result and several products nothing is shown, e.g. two products and a
        // null result give an empty map and clear all options; a single product is kept.
        val seen: Map<DistanceProfileProduct, *> =
            if (enteredRoute.searchResult == null && options.size > 1) {
                emptyMap<DistanceProfileProduct, Any?>()
            } else {
                options
            }
        val seenProducts = seen.keys
        val oldProducts = optionViews.keys
        // Order matters: the same two products in swapped order fail the zip check and force a
        // full redraw.
        if (seenProducts.size == oldProducts.size &&
            seenProducts.zip(oldProducts).all { it.first == it.second }
        ) {
            AppLog.logInfo(TAG, "No changes, not redrawing", true)
        } else {
            val t = System.currentTimeMillis()
            // Chosen in this order: the remembered id, the template already set on the purchase,
            // the product whose template id equals the result's minPrice, then the only product if
            // there is exactly one.
            var selected: DistanceProfileProduct? =
                seen.keys.find { it.productTemplate.id == selectedProductId }
                    ?: newPurchaseDetails.productTemplate?.let { p -> seen.keys.find { it.productTemplate.id == p.id } }
                    ?: enteredRoute.searchResult?.let { r ->
                        seen.keys.find { r.minPrice == it.productTemplate.id }
                    }
                    ?: seen.keys.singleOrNull()
            // Several products with no choice found are logged; the dialog is shown only outside
            // production.
            if (selected == null && seen.size > 1 &&
                3 !in enteredRoute.action.productConfig().propertyFilter
            ) {
                val ids = seen.keys.map { it.productTemplate.id }
                val message = "Fikk flere produkter når produktvelger ikke er konfigurert: $ids"
                AppLog.logWarn(TAG, message)
                if (AppEnvironment.current != AppEnvironment.PROD) {
                    DimenUtils.createDialog(
                        DialogText(TextAndMessage("Oops!", message), context.getString(R.string.close), null),
                    ).show(InfoPageComposables.findFragmentManager(this))
                }
            }
            val selectedTemplate = selected?.productTemplate
            // Old views are dropped only after the choice has been worked out from the old state.
            binding.options.removeAllViews()
            optionViews.clear()
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Profile id of the previous entry that had a successor; zero means no entry yet.
            var lastProfileId = 0
            val entries = seen.entries.iterator()
            while (entries.hasNext()) {
                val product = entries.next().key
                val correctPriceProfile = product.correctProfile
                val pt = product.productTemplate
                val optionView = OptionView(context)
                val override = product.textOverride
                optionView.setTitleText(override?.productName ?: pt.name)

                // Subtext is the description, then the profile text for products that are not
                // correct, joined by a comma, e.g. "Day" and a mismatch give "Day, <profile
                // text>".
                val desc = StringBuilder()
                val description = override?.productDescription ?: pt.description
                if (!description.isBlank()) {
                    desc.append(description)
                }
                if (!product.isCorrect) {
                    if (desc.isNotEmpty()) {
                        desc.append(", ")
                    }
                    desc.append(product.profileText.localizedText(1, true))
                }
                optionView.setSubText(desc)

                // Checking here and recording the product keeps selectedProductId and the template
                // in step with the redrawn list.
                if (product.productTemplate == selectedTemplate) {
                    optionView.isChecked = true
                    setSelectedProduct(product)
                }
                optionView.setOnClickListener(clickListener)
                val options = binding.options
                // When the price profile changes from the previous entry an extra divider goes in,
                // so two dividers separate profile groups: product A with profile 1 adds one after
                // itself, then product B with profile 2 adds another before itself.
                if (lastProfileId != 0 && lastProfileId != correctPriceProfile.id) {
                    inflater.inflate(R.layout.listdivider, this, false).also {
                        options.addView(it)
                    }
                }
                options.addView(optionView)
                optionViews[product] = optionView
                if (entries.hasNext()) { // Don't add divider after last entry
                    inflater.inflate(R.layout.listdivider, this, false).also {
                        options.addView(it)
                    }
                    lastProfileId = correctPriceProfile.id
                }
            }
            // Singular heading for exactly one option, plural otherwise.
            binding.text.setText(
                if (optionViews.size == 1) {
                    R.string.pur_select_price_one
                } else {
                    R.string.pur_select_price
                },
            )
            if (optionViews.values.find { it.isEnabled } == null) {
                // Only after adding views
                setSelectedProduct(null)
            }
            // Called only on a redraw; an unchanged list does not notify.
            onChanged()
            AppLog.logInfo(TAG, "All options redrawn in ${System.currentTimeMillis() - t} ms", true)
        }
        // Prices are refreshed on every call when the configuration has this property, even
        // without a redraw.
        if (newPurchaseDetails.action.productConfig().hasProperty(3)) {
            setPrices(enteredRoute)
        }
        isVisible =
            (enteredRoute.searchResult != null && !optionViews.isEmpty() &&
                newPurchaseDetails.isAvailableFor(3))
    }

    companion object {

        private const val TAG = "ub.k"
    }
}
