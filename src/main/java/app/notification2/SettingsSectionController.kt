package app.notification2

/** The payment section of the settings screen, under the name its view finders use. */
internal typealias SettingsSectionController = PaymentFragment
