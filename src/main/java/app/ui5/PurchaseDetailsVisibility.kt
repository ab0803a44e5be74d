/*
 * Callback that shows the details view's root for kind 0 and hides it as gone (8) for any other
 * kind.
 */
package app.ui5

import no.calvadex.mobile.view.module.PurchaseDetailsView

class PurchaseDetailsVisibility(
    private val purchaseDetailsView: PurchaseDetailsView,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> purchaseDetailsView.root.visibility = 0
            else -> purchaseDetailsView.root.visibility = 8
        }
    }
}
