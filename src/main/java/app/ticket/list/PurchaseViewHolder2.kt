/*
 * Holds one purchase row and binds it as one of three panels: pickup-code summary, ticket summary
 * or purchase suggestion. rootView must be the panel type that matches the bind method called, or
 * the cast throws ClassCastException. Each bind sets the data, makes the view visible, applies the
 * check state and registers this holder for clicks and long clicks. Those clicks pass
 * absoluteAdapterPosition to the handler. Suggestion rows also get texts, price, icons, padding
 * set by row placement, and a spoken description.
 */
package app.ticket.list

import android.view.View
import handler.PurchaseActionHandler
import extensions.dpToPx
import app.format.formatPrice
import app.model.parcel.CheckState
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.core.content.ContextCompat as ColorResources
import rows.RowPlacement
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.PickupCodeSummaryPanel
import no.calvadex.mobile.view.module.PurchaseSuggestionPanel
import no.calvadex.mobile.view.module.TicketSummaryPanel
import app.ticket.list.ItemActionHandler as PurchaseClickListener

class PurchaseViewHolder2(
    val rootView: View,
    onPurchaseClickListener: PurchaseClickListener,
) : BaseViewHolder(rootView), View.OnClickListener, View.OnLongClickListener {
    /**
     * The handler is held as its PurchaseActionHandler type, and both click callbacks go through
     * it.
     */
    private val listener: PurchaseActionHandler = onPurchaseClickListener

    /**
     * absoluteAdapterPosition can be RecyclerView.NO_POSITION while the row is detached; it is
     * passed on as it is.
     */
    override fun onClick(v: View) = listener.onItemClick(absoluteAdapterPosition, v, this)

    override fun onLongClick(v: View) = listener.onItemLongClick(absoluteAdapterPosition, v, this)

    fun bindPickupCode(
        pcw: PickupCodeWrapper,
        nowMillis: Long,
        checkState: CheckState,
    ) {
        with(rootView as PickupCodeSummaryPanel) {
            bind(pcw, nowMillis)
            visibility = View.VISIBLE
            setChecked(checkState)
            setOnClickListener(this@PurchaseViewHolder2)
            setOnLongClickListener(this@PurchaseViewHolder2)
        }
    }

    fun bindTicket(
        ticket: TicketWrapper,
        nowMillis: Long,
        checkState: CheckState,
    ) {
        with(rootView as TicketSummaryPanel) {
            bindTicket(ticket, nowMillis, false)
            visibility = View.VISIBLE
            setChecked(checkState)
            setOnClickListener(this@PurchaseViewHolder2)
            setOnLongClickListener(this@PurchaseViewHolder2)
            // Ticket panels also send inspection taps to this holder's onClick.
            inspectionClickListener = this@PurchaseViewHolder2
        }
    }

    fun bindPurchase(
        purchase: TicketDetails,
        position: RowPlacement,
        checkState: CheckState,
    ) {
        with(rootView as PurchaseSuggestionPanel) {
            val context = context
            // With no context, the row's data fields keep their earlier values. Only visibility,
            // check state and the listeners below are set.
            if (context != null) {
                this.purchase = purchase
                rowPlacement = position
                with(binding) {
                    timeView.text = purchase.getSubtitle()

                    // The price text is empty when the item has no layout.
                    val price = purchase.getLayout()?.let { it.priceCent.formatPrice(context) } ?: ""
                    secondaryButton.text = price

                    val zonesText = purchase.createView(context, true).toString()
                    zoneMap.text = zonesText

                    val errorText = purchase.getDisplayName()
                    errorView.text = errorText

                    updateBackground()

                    // The progress view's visibility follows the row placement.
                    progress.root.visibility = rowPlacement.visibilityFlag

                    val padding = PADDING_DP.dpToPx(context)
                    // Side padding is 16dp on every row; bottom padding is added only for TOP or
                    // SINGLE rows, all others get none.
                    setPadding(padding, 0, padding, if (position == RowPlacement.TOP || position == RowPlacement.SINGLE) padding else 0)

                    // Pickup rows show the emboss label and the privacy icon; other rows try the
                    // product icon. When no drawable or bitmap is produced, iconView is cleared
                    // and hidden.
                    val isPickup = purchase is PickupCodeWrapper
                    // On non-pickup rows the label is hidden, but its old text is left in place.
                    embossView.visibility = if (isPickup) View.VISIBLE else View.GONE
                    if (isPickup) {
                        embossView.text = context.getString(R.string.Stedskode)
                    }

                    // Clearing the icon first stops a recycled holder from showing the previous
                    // row's icon.
                    iconView.setImageDrawable(null)
                    iconView.visibility = View.GONE
                    if (isPickup) {
                        val drawable = ColorResources.getDrawable(context, R.drawable.ic_privacy_tip_white)
                        if (drawable != null) {
                            iconView.setImageDrawable(drawable)
                            iconView.visibility = View.VISIBLE
                        }
                    } else {
                        purchase.getTicketInfo()?.let { product ->
                            val bitmap = product.decodeIcon(ICON_SIZE_DP.dpToPx(context))
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap)
                                iconView.visibility = View.VISIBLE
                            }
                        }
                    }

                    // The spoken description repeats the visible texts in order: the purchase
                    // label, subtitle, zones, display name and price, then the details hint. Each
                    // text is followed by ". ", so a missing price still adds ". ".
                    val init =
                        StringBuilder(context.getString(R.string.PurchaseSingularTTS)).append(" ")
                            .append(purchase.getSubtitle())
                            .append(". ")
                            .append(purchase.createView(context, true).toString() + ". ")
                            .append(purchase.getDisplayName() + ". ")
                            .append((purchase.getLayout()?.let { it.priceCent.formatPrice(context) } ?: "") + ". ")
                            .append(context.getString(R.string.ClickToSeeDetails))

                    // The description goes on the inner panel, not on rootView.
                    panel.contentDescription = init
                }
            }
            visibility = View.VISIBLE
            setChecked(checkState)
            setOnClickListener(this@PurchaseViewHolder2)
            setOnLongClickListener(this@PurchaseViewHolder2)
        }
    }

    companion object {
        /**
         * Both sizes are in dp and are converted with dpToPx at bind time.
         */
        private const val PADDING_DP = 16
        private const val ICON_SIZE_DP = 24
    }
}
