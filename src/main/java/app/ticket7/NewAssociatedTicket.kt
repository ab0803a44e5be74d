package app.ticket7

import android.os.Bundle
import app.model.parcel.Bundleable
import app.ticket2.TicketWrapper

data class NewAssociatedTicket(
    val associatedTicket: AssociatedTicket?,
    val sourceTicketToExtend: TicketWrapper
) : Bundleable {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    val sourceZoneIds = sourceTicketToExtend.profiles.map { it.profileId }

    /** The associated ticket's zone details, under the name the purchase details read. */
    val details: AssociatedTicket?
        get() = associatedTicket

    /** The ticket being extended, under the name the purchase details and the order read. */
    val ticket: TicketWrapper
        get() = sourceTicketToExtend

    /** The ticket being extended, under the name the confirmation screen reads. */
    val ticketWrapper: TicketWrapper
        get() = sourceTicketToExtend

    override fun toBundle() =
        Bundle().apply {
            // associatedTicket may be null, and null is then stored under this key.
            putParcelable("m9.a", associatedTicket)
            putBundle("g9.C", sourceTicketToExtend.toBundle())
        }
}
