/*
 * Describes one payment method offered for selection, with flags for whether it can be charged and
 * optional subtitle and detail texts. The description text, sort key and parcel form are all
 * derived from the wrapped payment method and these fields.
 */
package app.payment3

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import payment2.BasePaymentMethod
import payment2.PaymentMethod
import no.calvadex.mobile.R
import parcel.ParcelCreator

class PaymentMethodOption2(
    override val paymentMethod: PaymentMethod,
    @JvmField val enabled: Boolean,
    @JvmField val subtitle: String?,
    @JvmField val detail: String?
) : PaymentMethodOption() {

    override fun describeContents() = 0


    /**
     * The account label and a space come first only for a BasePaymentMethod. The unavailable text
     * is appended straight after the name with no separator, so the string resource must carry its
     * own leading space or punctuation.
     */
    override fun buildDescription(context: Context): String {
        return buildString {
            if (paymentMethod is BasePaymentMethod) {
                append(context.getString(R.string.publicTransportationAccount))
                append(" ")
            }

            append(paymentMethod.name)

            if (!enabled) {
                append(context.getString(R.string.chargeUnavailable))
            }
        }
    }

    /**
     * Sorting by the icon resource ID groups options that share an icon, but their relative order
     * follows the numeric resource values.
     */
    override fun getSortOrder() = paymentMethod.iconRes

    /**
     * Fields are written as method, enabled as 1 or 0, subtitle, then detail. The creator must
     * read them back in exactly this order and types.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(paymentMethod, flags)
        out.writeInt(if (enabled) 1 else 0)
        out.writeString(subtitle)
        out.writeString(detail)
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = ParcelCreator(5) as Parcelable.Creator<PaymentMethodOption2>
    }
}
