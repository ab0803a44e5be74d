package P4

/** Visits indexed elements one by one, in order. */
fun interface j {
    fun b(value: i_2?, index: Int)
}
