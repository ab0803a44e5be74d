package events

/** Told of the result of an operation it waited for. */
fun interface ResultListener {
    fun onResult(result: Any?)
}
