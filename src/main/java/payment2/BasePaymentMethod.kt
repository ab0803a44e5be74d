/*
 * Shared base for the card methods. Its display name is the description, or empty when that is
 * null, and its label is the token balance string. It is required, recommended and default, not
 * deprecated, always available and never needs an update. Subclasses still supply the icon and the
 * three display flags.
 */
package payment2

import no.calvadex.mobile.R
import android.content.Context
import androidx.fragment.app.FragmentActivity as L

abstract class BasePaymentMethod(
    type: PaymentMethodType,
    name: String,
    description: String?,
    includeOptionalTrips: Boolean,
    includeOnlyOptionalTrips: Boolean,
    includeOptionalTripsAndEco: Boolean
) : PaymentMethod(type, name, description) {
    override fun getDisplayName(context: Context): String {
        return description.orEmpty()
    }

    override fun isAvailable(context: Context): Boolean = true
    override val isRequired: Boolean = true
    override val isRecommended: Boolean = true
    override val isDeprecated: Boolean = false
    override val isDefault: Boolean = true
    override fun getLabel(fragment: L): String {
        return fragment.getString(R.string.payment_method_token_balance_label)
    }

    override fun needsUpdate(context: Context): Boolean {
        return false
    }
}
