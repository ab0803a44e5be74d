package app.ticket.list

/**
 * The row kinds of the purchase adapter, by ordinal as its view types: the header above the
 * purchases, the footer below them, a purchase, a purchase suggestion, a purchase shown as a stub,
 * and an empty row.
 */
enum class ViewType {
    HEADER_VIEW,
    BOTTOM_VIEW,
    PURCHASE_VIEW,
    PURCHASE_SUGGEST_VIEW,
    PURCHASE_STUB_VIEW,
    EMPTY_VIEW
}
