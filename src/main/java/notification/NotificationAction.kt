package notification

/**
 * What a tap on the sticky ticket notification asked for, as it is tracked: opening the ticket
 * (or the purchase list), renewing the ticket, or the notification settings.
 */
enum class NotificationAction {
    VIEW,
    RENEW,
    SETTINGS
}
