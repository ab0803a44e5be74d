/*
 * A purchase event carrying one guest owner, parcelled as that owner's own fields and rebuilt by
 * creator type 1.
 */
package app.purchase

import android.os.Parcel
import app.products.ProductOwnerDef

class GuestOwnerPurchase(val guestOwner: ProductOwnerDef) : NewPurchaseEvent() {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    guestOwner.writeToParcel(out, flags)
  }

  companion object {
    @JvmField val CREATOR = ParcelCreator(1)
  }
}
