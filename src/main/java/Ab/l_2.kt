package Ab

import java.util.regex.Pattern

/**
 * Token patterns of the cookie expiry-date parser (RFC 6265, section 5.1.1). Each one matches a
 * whole delimited token and captures its digits or month name in group 1 (the time pattern in
 * groups 1 to 3).
 */
object l_2 {
    /** Year: two to four digits. */
    @JvmField
    val j: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")

    /**
     * Month name. The names stand four characters apart from index 4 on, so the index of a name in
     * the pattern divided by 4 is its month number (jan = 1 ... dec = 12).
     */
    @JvmField
    val k: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")

    /** Day of month: one or two digits. */
    @JvmField
    val l: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")

    /** Time of day: hour, minute and second, one or two digits each. */
    @JvmField
    val m: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
}
