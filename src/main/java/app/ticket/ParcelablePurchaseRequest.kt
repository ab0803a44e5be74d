/*
 * Base for purchase requests that can also travel through a Parcel.
 */
package app.ticket

import android.os.Parcelable

sealed class ParcelablePurchaseRequest(
    override val productOwnerId: Int,
    source: PurchaseSource,
) : PurchaseRequest(productOwnerId, source), Parcelable
