package app.validity

import androidx.annotation.ColorRes
import no.calvadex.mobile.R

/**
 * Where a ticket stands in its validity period: not yet started, valid now, or past it.
 * [selection] is the matching SQL condition on the tickets table, whose valid_start and
 * valid_end columns hold seconds since the epoch; a valid_end of 0 is no end, as
 * [app.ticket2.TicketWrapper.isExpired] reads it.
 */
enum class TicketValidity(val selection: String) {
    BEFORE_VALID("(valid_start > strftime('%s','now'))"),
    VALID("(valid_start <= strftime('%s','now') AND (valid_end = 0 OR valid_end > strftime('%s','now')))"),
    INVALID("(valid_end != 0 AND valid_end <= strftime('%s','now'))");

    /** The colour a ticket card is tinted in: waiting, valid, or greyed out once past. */
    @get:ColorRes
    val colorRes: Int
        get() = when (this) {
            BEFORE_VALID -> R.color.sk_primary
            VALID -> R.color.sk_success
            INVALID -> R.color.grayscale_100
        }
}
