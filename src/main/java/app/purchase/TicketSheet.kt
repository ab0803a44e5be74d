/*
 * A purchase sheet for tickets that includes reserved items in both action groups. When any action
 * matches an expired-including query, it adds one clickable collect row, and taps on that row go
 * to ClickHandler with this sheet and the value 1.
 */
package app.purchase

import app.purchase.PurchaseBottomSheet as TicketFragmentBase
import no.calvadex.mobile.R
import android.view.View
import app.concurrency.IconLoader
import app.payment.ClickHandler
import app.products.ActionQuery
import app.products.ProductFilter
import app.ticket2.ActionGroup
import no.calvadex.mobile.view.module.ClickableRow

class TicketSheet : TicketFragmentBase() {
  override val purchaseType: PurchaseType
    get() = PurchaseType.TICKET

  /** Titles the sheet with what it sells. */
  override fun bindContent() {
    binding.title.text = getString(purchaseType.toolbarTitleId)
    showActions()
  }

  override fun buildActions(actionsData: ProductFilter): Collection<View> {
    // With no attached context, no row is built.
    val ctx = context ?: return emptyList()
    // The query sets no group and passes null as the second argument; any match at all is enough
    // to show the collect row.
    val pending = actionsData.filter(ActionQuery(includeExpired = true), null)
    return if (pending.isNotEmpty()) {
      val row = ClickableRow(ctx)
      row.setLabel(R.string.paytickets_collect_button_label)
      row.setSubLabel(R.string.paytickets_collect_button_sub_label)
      row.setLeftIcon(IconLoader.drawable(R.drawable.line_upper_pos, ctx))
      row.setBottomBorder(false)
      row.setTopBorder(false)
      // The row has no borders above or below, and the click behaviour lives entirely in
      // ClickHandler.
      row.setOnClickListener(ClickHandler(this, 1))
      listOf(row)
    } else emptyList()
  }

  override val primaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.MAIN, includeReserved = true)

  override val secondaryFilter: ActionQuery
    get() = ActionQuery(group = ActionGroup.SECONDARY, includeReserved = true)

  companion object {
    const val DEFAULT_INDEX2 = 0
  }
}
