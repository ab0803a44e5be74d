/*
 * A credit card payment method built on BasePaymentMethod, so its display name, label and fixed
 * flags (required, recommended, default) come from there. This class adds the card icon, maps its
 * three booleans to the display flags and parcels itself. Equality is by class and type, so two
 * instances of the same type compare equal whatever their flags.
 */
package payment2

import no.calvadex.mobile.R
import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator

class ExtendedPaymentMethod(
    override val type: PaymentMethodType,
    override val name: String,
    override val description: String?,
    val includeOptionalTrips: Boolean,
    val includeOnlyOptionalTrips: Boolean,
    val includeOptionalTripsAndEco: Boolean
) : BasePaymentMethod(
    type,
    name,
    description,
    includeOptionalTrips,
    includeOnlyOptionalTrips,
    includeOptionalTripsAndEco
), Parcelable {
    override val iconRes: Int = R.drawable.vic_creditcard
    override val isSelectable: Boolean = includeOnlyOptionalTrips
    override val isHidden: Boolean = includeOptionalTrips
    override val isExpanded: Boolean = includeOptionalTripsAndEco

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(type.name)
            writeString(name)
            writeString(description)
            // Booleans go out as ints, 1 for true and 0 for false, after the three strings.
            writeInt(if (includeOptionalTrips) 1 else 0)
            writeInt(if (includeOnlyOptionalTrips) 1 else 0)
            writeInt(if (includeOptionalTripsAndEco) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PickedLocationCreator(11)
    }
}
