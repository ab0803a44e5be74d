/*
 * A zero-argument function object that returns Unit, shared through instance.
 */
package app.util2

import kotlin.jvm.internal.Lambda

class UnitLambda(arity: Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any = Unit

    companion object {
        @JvmField
        val instance: UnitLambda = UnitLambda(0)
    }
}
