package defaults

/** An entry of the defaults; the ticket service manager's default constructor makes one. */
class DefaultEntry

/** The settings of a defaults entry: its first and second value, and how often it was used. */
class EntryConfig {
    var first: Int = EntryDefaults.FIRST
    var second: Int = EntryDefaults.SECOND
    var count: Int = 0
}

/** The values a defaults entry starts from. */
object EntryDefaults {
    const val FIRST = 0
    const val SECOND = 1
}
