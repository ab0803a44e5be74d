package app.notification2

/*
 * The settings screen's helpers under the names its notification and password sections use.
 */

/** The password section's view lookup (mode 1): three rows and the layout around them. */
internal typealias PasswordViewLookup = ButtonLookup

/** The notification section's view lookup (mode 0): the card panel and its rows. */
internal typealias NotificationViewLookup = CardViewFinder

/** The password rows' click handler: password, fare-limit password, biometrics. */
internal typealias PasswordClickListener = PaymentRowClickListener

/** The sticky-notification toggle. */
internal typealias StickyToggleListener = StickyNotificationClickListener

/** Opens the system settings of a blocked notification channel. */
internal typealias SettingsClickListener = TicketInfoClickListener

/** Fills a notification row from the loaded notification options. */
internal typealias GoogleSettingsCallback = TicketButtonController

/** The card panel's secondary button: nothing to do beyond the panel itself. */
internal typealias PanelSecondaryAction = CardPanelNoOp
