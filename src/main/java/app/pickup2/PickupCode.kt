/*
 * Carries a pickup code with its passengers, valid area, optional start date, product template and
 * optional ticket details, and moves it between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order and CREATOR.createFromParcel reads them back in exactly that
 * order, so any change to one must be mirrored in the other. The nullable start date and ticket
 * info are each preceded by an int flag, 0 for absent and 1 for present, so the reader knows
 * whether a value follows.
 */
package app.pickup2

import android.os.Parcel
import android.os.Parcelable
import app.products.ProductTemplateDef
import app.profile.ProfileCounts
import app.ticket2.TicketProduct
import app.ticket4.TicketValidAreaDetails
import app.products.name

class PickupCode (val pickupCode: String,
                  val pickupUrl: String?,
                  val profiles: ProfileCounts,
                    val validArea: TicketValidAreaDetails,
                  val startDate: Long?,
                  val productTemplate: ProductTemplateDef,
                  val ticketInfo : TicketProduct?) : Parcelable {
    init {
        val name = productTemplate.name
    }

    override fun describeContents(): Int {
            return 0;
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pickupCode)
        dest.writeString(pickupUrl)
        profiles.writeToParcel(dest, flags);
        validArea.writeToParcel(dest, flags);
        // Flag 0 means no long follows; the reader at createFromParcel checks the same flag before
        // calling readLong.
        if(startDate == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(startDate);
        }
        productTemplate.writeToParcel(dest, flags);

        if(ticketInfo == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            ticketInfo.writeToParcel(dest, flags);
        }
    }

    companion object CREATOR : Parcelable.Creator<PickupCode> {
        override fun createFromParcel(parcel: Parcel): PickupCode {
            // The !! holds for parcels written by writeToParcel, since pickupCode is non-null and
            // always written as a string.
            val pickupCode = parcel.readString()!!;
            val pickupUrl = parcel.readString()
            val profiles = ProfileCounts.CREATOR.createFromParcel(parcel);
            val validArea = TicketValidAreaDetails.CREATOR.createFromParcel(parcel);
            val startDate = if(parcel.readInt() == 0) {
                null;
            } else {
                parcel.readLong()
            }
            val productTemplate = ProductTemplateDef.CREATOR.createFromParcel(parcel);
            // Reads the presence flag for ticketInfo; a 0 means no TicketProduct data was written,
            // so nothing more is consumed.
            val ticketInfo =  if(parcel.readInt() == 0) {
                null;
            } else {
                TicketProduct.CREATOR.createFromParcel(parcel)
            }

            return PickupCode(pickupCode,pickupUrl, profiles, validArea, startDate, productTemplate, ticketInfo);
        }

        override fun newArray(size: Int): Array<PickupCode?> {
            return arrayOfNulls(size)
        }
    }
}
