package ticketmachine.model

import android.os.Parcel
import android.os.Parcelable
import app.products.Barcode
import app.products.PriceDef
import app.products.ProductTemplateDef
import app.products.ProfileDef
import catalog.ProductText

/**
 * One product that a traveller profile can buy on a priced route: the template it is sold from,
 * its product id, the texts that replace the template's ([textOverride]), the most passengers one
 * purchase may hold ([ticketCount]), the profile its price is for ([correctProfile]; [isCorrect]
 * tells whether that is the profile that was asked for), that profile's text, and its price.
 * [ticketCount] and [price] are set again in place when a newer price comes in.
 */
data class DistanceProfileProduct(
    val productTemplate: ProductTemplateDef,
    val productId: Int,
    val textOverride: ProductText?,
    var ticketCount: Int,
    val correctProfile: ProfileDef,
    val isCorrect: Boolean,
    val profileText: Barcode,
    var price: PriceDef,
) : Parcelable {

    /** The profile the product is priced for ([correctProfile]), as an order's passenger entry names it. */
    val profile: ProfileDef
        get() = correctProfile

    /** The product's id ([productId]). */
    val id: Int
        get() = productId

    override fun describeContents(): Int = 0

    /** Read back in this order by [CREATOR]; the text override has a 0/1 presence flag first. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        productTemplate.writeToParcel(out, flags)
        out.writeInt(productId)
        if (textOverride == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(textOverride.productName)
            out.writeString(textOverride.productDescription)
            out.writeString(textOverride.validTicketDescription)
            out.writeString(textOverride.confirmText)
            out.writeValue(textOverride.validMinutesOverride)
        }
        out.writeInt(ticketCount)
        correctProfile.writeToParcel(out, flags)
        out.writeInt(if (isCorrect) 1 else 0)
        profileText.writeToParcel(out, flags)
        price.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceProfileProduct> = object : Parcelable.Creator<DistanceProfileProduct> {
            override fun createFromParcel(source: Parcel): DistanceProfileProduct {
                val template = ProductTemplateDef.CREATOR.createFromParcel(source)
                val productId = source.readInt()
                val textOverride = if (source.readInt() == 0) null else ProductText(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readValue(Int::class.java.classLoader) as Int?,
                )
                return DistanceProfileProduct(
                    template,
                    productId,
                    textOverride,
                    source.readInt(),
                    ProfileDef.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                    Barcode.CREATOR.createFromParcel(source),
                    PriceDef.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<DistanceProfileProduct?> = arrayOfNulls(size)
        }
    }
}
