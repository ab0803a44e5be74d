package app.ratelimit

/** A limit read as a JSON number, as the whole fare value the limits hold; any fraction is dropped. */
internal fun Double.toFare(): Int = toInt()
