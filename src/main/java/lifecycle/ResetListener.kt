package lifecycle

/** Told when the state it follows is reset. */
fun interface ResetListener {
    fun onReset()
}
