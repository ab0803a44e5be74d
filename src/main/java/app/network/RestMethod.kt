/*
 * Three shared callbacks, one per mode, all return their argument as a String unchanged; the modes
 * differ only in which instance is used.
 */
package app.network

import kotlin.jvm.internal.Lambda

class RestMethod(
    arity: Int,
    val mode: Int
) : Lambda<Any?>(arity), (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val response = p1 as String
                return response
            }

            1 -> {

                val response = p1 as String
                return response
            }

            else -> {
                // A null argument throws NullPointerException, and any non-String throws
                // ClassCastException.
                return p1 as String
            }
        }
    }

    companion object {
        @JvmField
        val IDENTITY_FIRST: RestMethod = RestMethod(1, 0)

        @JvmField
        val IDENTITY_SECOND: RestMethod = RestMethod(1, 1)

        @JvmField
        val IDENTITY_THIRD: RestMethod = RestMethod(1, 2)
    }
}
