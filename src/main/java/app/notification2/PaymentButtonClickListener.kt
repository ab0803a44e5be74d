/*
 * Opens the popup menu of one saved payment row when the row is tapped, anchored on the row's menu
 * icon. The payment's method decides which items are visible, and item taps go to a
 * PaymentMenuListener for the same payment and row.
 */
package app.notification2

import app.ui3.fragment

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import app.model.parcel.PaymentReference as PaymentOption
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.shimmer.ShimmerImageView

internal class PaymentButtonClickListener(
    val payment: PaymentOption,
    val fragment: PaymentFragment,
    val context: Context,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks from any view that is not an ElementButton are ignored.
        val elementButton = v as? ElementButton ?: return
        val imageView = elementButton.findViewById<ShimmerImageView>(R.id.element_button_menu)
        val popupMenu = PopupMenu(elementButton.context, imageView)
        popupMenu.menuInflater.inflate(R.menu.payment_menu, popupMenu.menu)
        val menu = popupMenu.menu
        // Rename shows only when isRequired() is true and make-recommended only when
        // isRecommended() is true; the delete item keeps the visibility set in the menu resource.
        menu.findItem(R.id.menu_payment_rename_payment).setVisible(payment.method.isRequired())
        menu.findItem(R.id.menu_payment_make_recommended).setVisible(payment.method.isRecommended())
        val makeRecommended = menu.findItem(R.id.menu_payment_make_recommended)
        makeRecommended.setTitle(payment.method.getLabel(fragment.fragment.requireActivity()))
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener(PaymentMenuListener(payment, fragment, this, elementButton))
    }
}
