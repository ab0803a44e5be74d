/*
 * Routes a click to one of four ViewPickupCodeFragment handlers, chosen by actionId.
 */
package no.calvadex.mobile.activity.fragment

class PickupCodeClickAction(
    private val fragment: ViewPickupCodeFragment,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        // 0, 1 and 2 pick receipt, share and cancel; every other value, negatives included,
        // repeats the purchase.
        when (actionId) {
            0 ->
                fragment.onReceiptClicked()

            1 ->
                fragment.onShareClick()

            2 ->
                fragment.onCancelClick()

            else -> fragment.onRepeatPurchaseClick()
        }
    }
}
