package extensions

/** This id as a list of one, for the requests that take a list of ids. */
fun Int.toIdList(): List<Int> = listOf(this)
