package P7

/** A callback with nothing to pass, in compiled form: [e] runs it. */
fun interface a_2 {
    fun e()
}
