package app.model.parcel

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.payment3.PaymentMethodOption
import app.ui2.DateUtils
import kotlinx.parcelize.Parcelize
import no.calvadex.mobile.R
import payment2.PaymentMethod

@Parcelize
class PaymentReference(
    override val paymentMethod: PaymentMethod,
    val reference: String,
    val expiry: Long?,
    val originalName: String,
    val customName: String,
    val addedTime: Long,
    val lastUsedTime: Long?
) : PaymentMethodOption() {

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

    companion object {
        // 30 days
        private const val EXPIRES_SOON_WARNING_IN_MS = 2_592_000_000L
    }
}
