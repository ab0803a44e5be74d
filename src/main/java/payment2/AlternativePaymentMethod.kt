/*
 * A payment method with a phone icon. Its three display flags come straight from its constructor
 * booleans. Its other flags are fixed: not required, recommended or default, marked deprecated,
 * always available and never needing an update. It keeps PaymentMethod's empty display name and
 * label. Equality also comes from PaymentMethod, which compares only class and type.
 */
package payment2

import no.calvadex.mobile.R
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.location.model.PickedLocationCreator

class AlternativePaymentMethod(
    override val type: PaymentMethodType,
    override val name: String,
    override val description: String?,
    val includeOptionalTrips: Boolean,
    val includeOnlyOptionalTrips: Boolean,
    val includeOptionalTripsAndEco: Boolean
) : PaymentMethod(type, name, description), Parcelable {
    override val iconRes: Int = R.drawable.vic_mobile_phone

    /**
     * All three display flags are set once at construction: selectable from
     * includeOnlyOptionalTrips, hidden from includeOptionalTrips and expanded from
     * includeOptionalTripsAndEco.
     */
    override val isSelectable: Boolean = includeOnlyOptionalTrips

    override val isHidden: Boolean = includeOptionalTrips

    override val isExpanded: Boolean = includeOptionalTripsAndEco

    override val isRequired: Boolean = false

    override val isRecommended: Boolean = false

    override val isDeprecated: Boolean = true

    override fun isAvailable(context: Context): Boolean = true

    override val isDefault: Boolean = false

    override fun needsUpdate(context: Context): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // A reader must take the fields in this order: type's enum name, name, nullable
            // description, then three ints, 1 for true and 0 for false.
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
        val CREATOR = PickedLocationCreator(13)
    }
}
