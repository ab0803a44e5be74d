package app.purchase

import android.os.Parcel
import app.ticket2.TicketProduct

class ItemsPurchase(val purchaseType: PurchaseType, val items: List<TicketProduct>) :
  NewPurchaseEvent() {

  /** [purchaseType], under the name the purchase list opens the action list with. */
  val purchase: PurchaseType
    get() = purchaseType

  /** [items], the actions the action list offers. */
  val options: List<TicketProduct>
    get() = items

  override fun describeContents(): Int = 0

  /**
   * Order must match ParcelCreator type 2: purchase type, count, then items.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    purchaseType.writeToParcel(out, flags)
    // Item count first, then each item
    out.writeInt(items.size)
    for (item in items) {
      item.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField val CREATOR = ParcelCreator(2)
  }
}
