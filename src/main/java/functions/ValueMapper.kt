package functions

/** Maps one value to another; the implementing class decides the types it accepts. */
fun interface ValueMapper {
    fun apply(input: Any?): Any?
}
