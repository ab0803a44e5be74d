package app.validity

/**
 * Where a ticket stands in its validity period: not yet started, valid now, or past it.
 * [selection] is the matching SQL condition on the tickets table, whose valid_start and
 * valid_end columns hold seconds since the epoch.
 */
enum class TicketValidity(val selection: String) {
    BEFORE_VALID("(valid_start > strftime('%s','now'))"),
    VALID("(valid_start <= strftime('%s','now') AND valid_end > strftime('%s','now'))"),
    INVALID("(valid_end <= strftime('%s','now'))")
}
