/*
 * Supplies a one-argument function that copies an Annotations collection into a list; INSTANCE is
 * built with arity 1.
 */
package app.annotations2

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

class PackageFragmentToListFn(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * Any argument that is not Annotations fails the cast.
     */
    override fun invoke(p1: Any?): Any? = (p1 as Annotations).toList()

    companion object {
        @JvmField
        val INSTANCE = PackageFragmentToListFn(1)
    }
}
