package app.pickup

import app.pickup2.PickupCodeStatus

data class PickupCodeUpdateData(val pickupCodeRef: String, val pickupCodeStatus: PickupCodeStatus) {
    /** The pickup code's reference ([pickupCodeRef]). */
    val ref: String
        get() = pickupCodeRef

    /** The pickup code's new status ([pickupCodeStatus]). */
    val status: PickupCodeStatus
        get() = pickupCodeStatus

    companion object {
        /**
         * Starting version number for a pickup code update; its use elsewhere is not shown.
         */
        const val INITIAL_VERSION = 0
    }
}
