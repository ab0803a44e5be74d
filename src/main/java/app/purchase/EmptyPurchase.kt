package app.purchase

import android.os.Parcel

/**
 * Singleton event; it writes a placeholder int that the creator reads back and discards.
 */
object EmptyPurchase : NewPurchaseEvent() {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  @JvmField val CREATOR = ParcelCreator(0)
}
