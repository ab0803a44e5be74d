/*
 * Invoking it binds the PurchaseState to a fixed-id ViewGroup inside view; a missing one throws.
 */
package app.ui3

import android.view.View
import android.view.ViewGroup
import app.ticket5.PurchaseState

class GroupLookupAction(
    val listener: PurchaseState,
    val view: View
) : () -> Unit {
    override fun invoke() {
        listener.bind(view.findViewById<ViewGroup>(2131362887)!!)
    }
}
