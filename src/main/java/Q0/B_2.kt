package Q0

/**
 * A listener of the values [T2.d_2] makes (MultiLambda kind 13): [a] hands it [value], with the
 * [error] that stopped the source instead, null while the source delivers.
 */
fun interface B_2 {
    fun a(error: Throwable?, value: Any?)
}
