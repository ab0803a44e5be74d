package pickup

import androidx.annotation.ColorRes
import app.pickup2.PickupCodeStatus
import no.calvadex.mobile.R

/**
 * The banner colour of a pickup-code card for each state of the code: waiting codes in the
 * primary colour, picked-up ones as a success, cancelled ones as an error, and spent or unknown
 * ones greyed out.
 */
enum class BannerStyle(@ColorRes val colorRes: Int) {
    WAITING(R.color.sk_primary),
    DONE(R.color.sk_success),
    FAILED(R.color.sk_error),
    INACTIVE(R.color.grayscale_100);

    companion object {
        @JvmStatic
        fun fromStatus(status: PickupCodeStatus): BannerStyle = when (status) {
            PickupCodeStatus.CREATED -> WAITING
            PickupCodeStatus.ACTIVATED, PickupCodeStatus.DELIVERED -> DONE
            PickupCodeStatus.CANCELLED -> FAILED
            PickupCodeStatus.EXPIRED, PickupCodeStatus.UNKNOWN -> INACTIVE
        }
    }
}
