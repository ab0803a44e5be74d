/*
 * A second credit card method on BasePaymentMethod, with the same icon, flag mapping and parcel
 * layout as ExtendedPaymentMethod; only its class and the number given to its
 * PickedLocationCreator differ. Because PaymentMethod.equals also compares classes, an instance
 * never equals an ExtendedPaymentMethod of the same type.
 */
package payment2

import no.calvadex.mobile.R
import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator

class ExtendedPaymentMethodB(
    override val type: PaymentMethodType,
    override val name: String,
    override val description: String?,
    val includeOptionalTrips: Boolean,
    val includeOnlyOptionalTrips: Boolean,
    val includeOptionalTripsAndEco: Boolean
) : BasePaymentMethod(type, name, description, includeOptionalTrips, includeOnlyOptionalTrips, includeOptionalTripsAndEco),
    Parcelable {
        override val iconRes: Int = R.drawable.vic_creditcard

        override val isSelectable: Boolean = includeOnlyOptionalTrips

        override val isHidden: Boolean = includeOptionalTrips

        override val isExpanded: Boolean = includeOptionalTripsAndEco

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                // A reader must take the fields in this order: type name, name, nullable
                // description, then the three flags as 1 or 0.
                writeString(type.name)
                writeString(name)
                writeString(description)
                writeInt(if (includeOptionalTrips) 1 else 0)
                writeInt(if (includeOnlyOptionalTrips) 1 else 0)
                writeInt(if (includeOptionalTripsAndEco) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = PickedLocationCreator(14)
        }
    }
