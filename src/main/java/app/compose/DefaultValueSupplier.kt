/*
 * Eleven shared suppliers that each build a brand-new Compose MutableState on every call: indexes
 * 0, 1, 3, 4, 6 and 7 start with an empty string, and 2, 5, 8, 9 and 10 start with false. Because
 * each invocation returns a fresh state, one shared instance can seed many fields without them
 * sharing a value.
 */
package app.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import kotlin.jvm.internal.Lambda

/**
 * arity goes straight to Lambda; every companion instance passes 0, matching Function0.
 */
class DefaultValueSupplier(arity: Int, val index: Int) : Lambda<Any?>(arity), Function0<Any?> {
    companion object {
        @JvmField
        val firstEmptyText = DefaultValueSupplier(0, 0)

        @JvmField
        val secondEmptyText = DefaultValueSupplier(0, 1)

        @JvmField
        val firstFalseFlag = DefaultValueSupplier(0, 2)

        @JvmField
        val thirdEmptyText = DefaultValueSupplier(0, 3)

        @JvmField
        val fourthEmptyText = DefaultValueSupplier(0, 4)

        @JvmField
        val secondFalseFlag = DefaultValueSupplier(0, 5)

        @JvmField
        val fifthEmptyText = DefaultValueSupplier(0, 6)

        @JvmField
        val sixthEmptyText = DefaultValueSupplier(0, 7)

        @JvmField
        val thirdFalseFlag = DefaultValueSupplier(0, 8)

        @JvmField
        val fourthFalseFlag = DefaultValueSupplier(0, 9)

        @JvmField
        val fifthFalseFlag = DefaultValueSupplier(0, 10)
    }

    override fun invoke(): Any? {
        // Structural equality means a write of a value equal to the current one does not count as
        // a change. Any index outside 0 to 9, including 10, falls to the false branch.
        return when (index) {
            0 -> mutableStateOf("", structuralEqualityPolicy())
            1 -> mutableStateOf("", structuralEqualityPolicy())
            2 -> mutableStateOf(false, structuralEqualityPolicy())
            3 -> mutableStateOf("", structuralEqualityPolicy())
            4 -> mutableStateOf("", structuralEqualityPolicy())
            5 -> mutableStateOf(false, structuralEqualityPolicy())
            6 -> mutableStateOf("", structuralEqualityPolicy())
            7 -> mutableStateOf("", structuralEqualityPolicy())
            8 -> mutableStateOf(false, structuralEqualityPolicy())
            9 -> mutableStateOf(false, structuralEqualityPolicy())
            else -> mutableStateOf(false, structuralEqualityPolicy())
        }
    }
}
