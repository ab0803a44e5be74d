/*
 * Two one-argument selectors chosen by caseIndex: 0 takes the value out of an IndexedValue, any
 * other value takes the MyPlace out of a MyPlaceItem.
 */
package app.myplaces

import kotlin.collections.IndexedValue
import kotlin.jvm.internal.Lambda
import myplace.adapter.MyPlaceItem

class PropertySelector(
    arity: Int,
    val caseIndex: Int
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    companion object {
        @JvmField
        val FIRST_SELECTOR = PropertySelector(1, 0)

        @JvmField
        val SECOND_SELECTOR = PropertySelector(1, 1)
    }

    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // An argument of another type throws ClassCastException.
            0 -> (p1 as IndexedValue<*>).value
            else -> (p1 as MyPlaceItem).myPlace
        }
    }
}
