package app.purchase

import android.os.Parcelable

/**
 * What the user picked to buy next (nothing, a guest owner's products, or a list of items); it is
 * handed to the screens that start the purchase, also through intents, so it is parcelable.
 */
abstract class NewPurchaseEvent : Parcelable
