/*
 * Four payment limit integers; @Parcelize generates the Parcel writing and reading.
 */
package app.model.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentLimit(
    val minLimit: Int,
    val maxLimit: Int,
    val interval: Int,
    val userLimit: Int
) : Parcelable
