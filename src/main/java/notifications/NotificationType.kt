package notifications

/**
 * Which notification settings a set of options belongs to: those for tickets or those for
 * payment cards. Work requests carry it by its ordinal.
 */
enum class NotificationType {
    TICKET,
    PAYMENT,
}
