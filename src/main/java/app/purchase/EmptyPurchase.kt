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

  /** The event itself, under the name Java callers and the click handler use. */
  val INSTANCE: EmptyPurchase
    get() = this
}
