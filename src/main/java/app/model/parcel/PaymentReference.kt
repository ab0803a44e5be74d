package app.model.parcel

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.payment3.PaymentMethodOption
import app.purchase.ParcelCreator
import app.ui2.DateUtils
import no.calvadex.mobile.R
import org.json.JSONObject
import payment2.PaymentMethod

/**
 * A saved payment reference (a stored card or agreement) of a payment method. Also known to
 * callers as PaymentOption; parcelled by creator 27 of app.purchase.ParcelCreator.
 */
class PaymentReference(
    override val paymentMethod: PaymentMethod,
    val reference: String,
    val expiry: Long?,
    val originalName: String,
    val customName: String,
    val addedTime: Long,
    val lastUsedTime: Long?
) : PaymentMethodOption() {

    // Callers name the same values differently; Java callers read the times as fields.
    val method: PaymentMethod get() = paymentMethod
    val paymentRef: String get() = reference
    /** The reference, under the name the payment calls read it by. */
    val f: String get() = reference
    val note: String get() = customName
    val number: String get() = reference
    // The button tag pairs the method type with the reference, the same pair equals compares.
    val index: String get() = reference
    @JvmField val timestamp: Long = addedTime
    @JvmField val endTimestamp: Long? = lastUsedTime

    fun getLabel(context: Context): String = getDisplayName(context)

    fun getSubLabel(context: Context): SpannableString? = buildExpiryLabel(context)

    fun getIconRes(): Int = iconResource

    /**
     * Skips blank names: custom name first, then original name, then the payment method name.
     */
    override fun getDisplayName(context: Context): String =
        customName.ifBlank { originalName }.ifBlank { paymentMethod.name }

    override val iconResource: Int
        get() = when {
            // Card brand is matched on originalName ignoring case. Any other name uses the payment
            // method's icon.
            originalName.equals("mastercard", true) -> R.drawable.ic_sbb_mastercard
            originalName.equals("visa", true) -> R.drawable.ic_sbb_visa
            else -> paymentMethod.resId
        }

    /**
     * Month/year in Oslo time. Empty when no expiry is set.
     */
    val expiryText: String
        get() = expiry?.let { DateUtils.getDateWithFormatInOslo(it, "MM/yy") } ?: ""

    fun buildExpiryLabel(context: Context): SpannableString? {
        val builder = StringBuilder()
        val expiryText = expiryText
        if (expiryText.isNotEmpty()) {
            builder.append(expiryText)
            val expiry = expiry
            // Also true for cards already expired. The window is 30 days from now.
            if (expiry != null && expiry < System.currentTimeMillis() + EXPIRES_SOON_WARNING_IN_MS) {
                val expiringSoon = context.getString(R.string.credit_card_expiring_soon)
                val expiringSoonText = builder.toString() + ", " + expiringSoon
                return SpannableString(expiringSoonText).also {
                    // Only the appended warning is red. The "MM/yy, " prefix keeps the default
                    // color.
                    it.setSpan(
                        ForegroundColorSpan(Color.RED),
                        expiringSoonText.length - expiringSoon.length,
                        expiringSoonText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                return SpannableString(context.getString(R.string.card_expires, builder))
            }
        }
        // Null when there is no expiry, so callers can hide the label.
        return null
    }

    // Two references are the same when payment method and reference match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false
        other as PaymentReference
        if (paymentMethod != other.paymentMethod) return false
        if (reference != other.reference) return false
        return true
    }

    /**
     * Must use only the fields equals compares. Expiry, names and times are left out.
     */
    override fun hashCode(): Int {
        var result = paymentMethod.hashCode()
        result = 31 * result + reference.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    /** In constructor order, as creator 27 reads them; nullable longs carry a 0/1 flag first. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(paymentMethod, flags)
        dest.writeString(reference)
        if (expiry == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(expiry) }
        dest.writeString(originalName)
        dest.writeString(customName)
        dest.writeLong(addedTime)
        if (lastUsedTime == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeLong(lastUsedTime) }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentReference> = ParcelCreator(27) as Parcelable.Creator<PaymentReference>

        // 30 days
        private const val EXPIRES_SOON_WARNING_IN_MS = 2_592_000_000L

        /**
         * A saved reference of [method] as the server describes it: "paymentRef", "name" and
         * "created" (ms) are required; "expiry" and "lastUsed" (ms) and "customName" may be absent.
         */
        @JvmStatic
        fun fromJson(json: JSONObject, method: PaymentMethod): PaymentReference = PaymentReference(
            method,
            json.getString("paymentRef"),
            if (json.isNull("expiry")) null else json.getLong("expiry"),
            json.getString("name"),
            json.optString("customName", ""),
            json.getLong("created"),
            if (json.isNull("lastUsed")) null else json.getLong("lastUsed"),
        )
    }
}
