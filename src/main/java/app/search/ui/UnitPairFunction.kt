/*
 * Two-argument function that accepts optional origin and destination places and does nothing. One
 * shared instance is kept with arity 2.
 */
package app.search.ui

import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.reise.model.entur.Place

class UnitPairFunction(
    arity: Int,
) : Lambda<Unit>(arity), (Place?, Place?) -> Unit {
    override fun invoke(
        origin: Place?,
        destination: Place?,
    ) {
    }

    companion object {
        val instance: UnitPairFunction = UnitPairFunction(2)
    }
}
