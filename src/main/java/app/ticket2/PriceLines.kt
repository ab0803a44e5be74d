package app.ticket2

/** The two price lines of a purchase's card: the price, and what it is for (travellers, zones). */
data class PriceLines(val primary: CharSequence, val secondary: CharSequence)
