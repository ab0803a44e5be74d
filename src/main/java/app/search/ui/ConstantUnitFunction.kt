/*
 * Function that takes no arguments and returns Unit whatever its kind. The two shared instances
 * differ only in kind, not in behaviour.
 */
package app.search.ui

import kotlin.jvm.internal.Lambda

class ConstantUnitFunction(
    arity: Int,
    val kind: Int,
) : Lambda<Unit>(arity), () -> Unit {
    override fun invoke(): Unit =
        when (kind) {
            0 -> Unit
            else -> Unit
        }

    companion object {
        val defaultInstance: ConstantUnitFunction = ConstantUnitFunction(0, 0)
        val alternateInstance: ConstantUnitFunction = ConstantUnitFunction(0, 1)
    }
}
