package app.companion

/**
 * The companion a bottom sheet keeps under COMPANION: which of the app's sheets it is, by
 * [kind] (18: the change-ticket sheet).
 */
class SheetCompanion(@JvmField val kind: Int)
