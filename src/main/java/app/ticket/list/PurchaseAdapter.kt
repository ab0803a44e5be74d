/*
 * Adapts the purchase list for display: an optional header row comes first, then the base class's
 * purchase items, then an optional footer row. getItemViewType maps each position to a ViewType
 * ordinal, and onCreateViewHolder turns that ordinal back into a holder. Header and footer views
 * are wrapped as they are; the other types are inflated into PurchaseViewHolder2. onBindViewHolder
 * fills only those holders, passing each item's check state from productCatalog. Header and footer
 * states are built lazily by StateFactory the first time they are read.
 */
package app.ticket.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data2.ProductKind
import androidx.appcompat.app.AlertDialog as HeaderPanelHolder
import app.model.parcel.PickPurchasesHandler
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import rows.RowPlacement
import app.ticket2.PickupCodeWrapper
import app.ticket2.TicketDetails
import app.ticket2.TicketWrapper
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.fragment.PurchaseSelectionListener
import no.calvadex.mobile.exception.MissingProductTemplateException
import app.ticket.list.ItemActionHandler as PurchaseClickListener

class PurchaseAdapter(
    private val productCatalog: PickPurchasesHandler,
    listener: PurchaseSelectionListener,
) : EnturApi(listener) {
    /**
     * One click handler is shared by every purchase holder made in onCreateViewHolder.
     */
    private val clickListener = PurchaseClickListener(this, listener, 1)

    /**
     * The factory returns Any, so the lazy value is cast. headerFactory builds a HeaderState and
     * footerFactory a FooterState.
     */
    @Suppress("UNCHECKED_CAST")
    private val headerState = lazy(StateFactory.headerFactory) as Lazy<HeaderState>

    @Suppress("UNCHECKED_CAST")
    private val footerState = lazy(StateFactory.footerFactory) as Lazy<FooterState>

    var headerPanelHolder: HeaderPanelHolder? = null

    /** The adapter itself, as the swipe-to-delete action reaches its change notices. */
    val epoxyController: PurchaseAdapter
        get() = this

    /** Tells the list that [count] rows from [position] changed, so a swiped row is drawn in place again. */
    fun f(position: Int, count: Int) = notifyItemRangeChanged(position, count)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        // viewType is an ordinal from getItemViewType, and a value outside the enum throws
        // IndexOutOfBoundsException. A header or footer type whose view has since become null
        // reaches the inner when and throws IllegalArgumentException.
        val type = ViewType.entries[viewType]
        val headerView = headerState.value.view
        val holder =
            when {
                type == ViewType.HEADER_VIEW && headerView != null -> {
                    PlaceViewHolder(headerView)
                }
                type == ViewType.BOTTOM_VIEW &&
                    footerState.value.view != null -> {
                    PlaceViewHolder(footerState.value.view!!)
                }
                else -> {
                    val view: View =
                        when (type) {
                            ViewType.PURCHASE_SUGGEST_VIEW -> {
                                LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_suggestion, parent, false)
                            }
                            ViewType.PURCHASE_STUB_VIEW -> {
                                LayoutInflater.from(parent.context).inflate(R.layout.layout_purchase_stub, parent, false)
                            }
                            ViewType.PURCHASE_VIEW -> {
                                LayoutInflater.from(parent.context).inflate(R.layout.layout_purchase, parent, false)
                            }
                            // Empty positions use the same layout as ticket rows.
                            ViewType.EMPTY_VIEW -> {
                                LayoutInflater.from(parent.context).inflate(R.layout.layout_purchase, parent, false)
                            }
                            else -> throw IllegalArgumentException("Unknown $type")
                        }
                    PurchaseViewHolder2(view, clickListener)
                }
            }
        return holder
    }

    /**
     * Example: with 5 base items, a header itemCount of 1 and a footer view, the count is 5 + 1 +
     * 1 = 7.
     */
    override fun getItemCount(): Int = super.getItemCount() + headerState.value.itemCount + (if (footerState.value.view == null) 0 else 1)

    override fun getItemViewType(position: Int): Int {
        val headerState = headerState.value
        return when {
            // Only position 0 is treated as the header, and only while the header view exists.
            position == 0 && headerState.view != null -> ViewType.HEADER_VIEW.ordinal
            else -> {
                val footerState = footerState.value
                // The last position is the footer when a footer view exists; with itemCount 7 that
                // is position 6.
                val bottomState = position >= 0 && position == itemCount - 1 && footerState.view != null
                when {
                    bottomState -> ViewType.BOTTOM_VIEW.ordinal
                    else -> {
                        // Positions are shifted by the header's itemCount, so with a count of 1
                        // position 3 reads base item 2. A null item ends up as EMPTY_VIEW.
                        val purchaseInfo = getItemAt(position - headerState.itemCount) as TicketDetails?
                        val itemVT =
                            when {
                                purchaseInfo == null -> {
                                    null
                                }
                                // The style is tested before the class, so a suggestion-styled
                                // item gets the suggestion view whatever wrapper it is.
                                purchaseInfo.getStyle() == ProductKind.SUGGESTIONS -> {
                                    ViewType.PURCHASE_SUGGEST_VIEW
                                }
                                purchaseInfo is TicketWrapper -> {
                                    ViewType.PURCHASE_VIEW
                                }
                                purchaseInfo is PickupCodeWrapper -> {
                                    ViewType.PURCHASE_STUB_VIEW
                                }
                                else -> {
                                    // The position in the message also subtracts one for a footer.
                                    val posForPurchase = position - headerState.itemCount - if (footerState.view == null) 0 else 1
                                    throw IllegalArgumentException("Failed to getItemViewType at pos $posForPurchase ($position). Item count $itemCount}. Purchase $purchaseInfo. Header ${headerState.itemCount}.")
                                }
                            }
                        // Positions without a purchase item fall back to the empty view type
                        itemVT?.ordinal ?: ViewType.EMPTY_VIEW.ordinal
                    }
                }
            }
        }
    }

    fun getHeaderState(): HeaderState = headerState.value

    /** The footer row's state: the view below the purchases, if any, and its button. */
    fun getFooterState(): FooterState = footerState.value

    /** Whether the header shows its text: when the list has no valid tickets (see [hasNoValidTickets]). */
    fun shouldShowHeaderText(): Boolean = hasNoValidTickets()

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        pos: Int,
    ) {
        // Header and footer holders wrap ready-made views, so nothing is bound here for them.
        if (holder !is PurchaseViewHolder2) return

        val headerSize = getHeaderState().itemCount
        val purchaseItem = getItemAt(pos - headerSize) as TicketDetails?

        try {
            when {
                purchaseItem?.getStyle() == ProductKind.SUGGESTIONS -> {
                    // The view types of the neighbouring rows decide this row's placement in a run
                    // of suggestions. The row after is checked only when pos + 1 < itemCount: with
                    // itemCount 7, pos 5 looks at 6, but pos 6 gets null.
                    val vt = pos - 1
                    val vtBefore = if (vt < 0) null else getItemViewType(vt)
                    val vtAfter = if (pos + 2 <= itemCount) getItemViewType(pos + 1) else null
                    val posItem =
                        RowPlacement.positionOfItem(vtBefore, ViewType.PURCHASE_SUGGEST_VIEW.ordinal, vtAfter)
                    // purchaseItem is non-null here, because its style matched.
                    holder.bindPurchase(purchaseItem!!, posItem, productCatalog.checkState(purchaseItem))
                }
                purchaseItem is TicketWrapper -> {
                    holder.bindTicket(purchaseItem, nowMillis, productCatalog.checkState(purchaseItem))
                }
                purchaseItem is PickupCodeWrapper -> {
                    holder.bindPickupCode(purchaseItem, nowMillis, productCatalog.checkState(purchaseItem))
                }
            }
        } catch (ex: MissingProductTemplateException) {
            // Only this exception is caught. The row keeps whatever the failed bind left on it.
            AppLog.w("g8.q", "Missing product template", ex, true)
        }
    }

    /**
     * Returns false in pick mode. Otherwise it returns true unless some base item has a valid or
     * before-valid ticket-group style. Base indices are read directly, without the header offset,
     * and null items are skipped. An empty list gives true.
     */
    fun hasNoValidTickets(): Boolean {
        val pickMode = productCatalog.state.pickMode
        if (pickMode != null) return false

        // Only the first 60 items are inspected
        val upperBound = minOf(super.getItemCount(), 60)
        val items =
            (0..<upperBound)
                .mapNotNull { index ->
                    getItemAt(index) as TicketDetails?
                }
        if (items.isNotEmpty() &&
            items.any {
                it.getStyle() == ProductKind.TICKET_GROUP_VALID ||
                    it.getStyle() == ProductKind.TICKET_GROUP_BEFORE_VALID
            }
        ) {
            return false
        }
        return true
    }
}
