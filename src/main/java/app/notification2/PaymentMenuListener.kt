/*
 * Carries out the item picked in a saved payment's popup menu. Delete and rename only open dialogs
 * aimed at the payment fragment's host, and their answers come back through
 * PaymentFragment.onActivityResult (3001) or its inputTextListener. Make-recommended sends a
 * ServiceRequest to the payment controller at once and logs an analytics event. The three handled
 * items return true and any other item returns false.
 */
package app.notification2

import app.ui3.fragment

import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import app.dialog.DialogText
import app.dialog.TextInputDialogFragment
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.ServiceRequest
import ui.DimenUtils as DialogShower
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton
import payment2.BasePaymentMethod
import analytics.Analytics as DimenUtils
import java.util.Locale

internal class PaymentMenuListener(
    private val payment: PaymentOption,
    private val fragment: PaymentFragment,
    private val opener: PaymentButtonClickListener,
    private val button: ElementButton,
) : PopupMenu.OnMenuItemClickListener {
    @Suppress("LongMethod")
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val method = payment.method
        val context = opener.context
        val host = opener.fragment
        return when (item.itemId) {
            R.id.menu_payment_delete_payment_method -> {
                val title = host.fragment.getString(R.string.app_delete_payment_method)
                val screen = host.fragment
                val message = screen.getString(R.string.app_delete_payment_method_text, payment.getDisplayName(context))
                val buttonText = screen.getString(R.string.app_delete_payment_method_button)
                val cancelButtonText = screen.getString(R.string.app_dialog_cancel)
                val dialog = DialogShower.createDialog(DialogText(title, message, buttonText, cancelButtonText))
                // The payment is attached to the dialog, and 3001 is the request code that
                // PaymentFragment.onActivityResult answers by removing it.
                dialog.returnPackage = payment
                dialog.attachTarget(screen, 3001)
                true
            }

            R.id.menu_payment_rename_payment -> {
                val title = host.fragment.getString(R.string.app_rename_payment)
                val screen = host.fragment
                // The format argument starts with the title, followed by the method name and number
                val message = screen.getString(R.string.app_rename_payment_text, title + method.getName() + " " + payment.number)
                val buttonText = screen.getString(R.string.app_rename_payment_button)
                val cancelButtonText = screen.getString(R.string.app_dialog_cancel)
                val dialogText = DialogText(title, message, buttonText, cancelButtonText)
                // The input is prefilled with the display name, which updatePaymentNote ignores
                // when the payment has no note yet.
                val prefilledText = payment.getDisplayName(context)
                val notes = screen.getString(R.string.app_rename_payment_notes)
                val args = Bundle()
                args.putParcelable("C8.g", dialogText)
                args.putCharSequence("prefilledText", prefilledText)
                args.putCharSequence("notes", notes)
                TextInputDialogFragment().apply {
                    arguments = args
                    returnPackage = payment
                    // Sharing the fragment's listener sends the typed name to updatePaymentNote.
                    inputTextListener = host.inputTextListener
                    showForTarget(host.fragmentHost)
                }
                true
            }

            R.id.menu_payment_make_recommended -> {
                // Only BasePaymentMethod methods with an attached context are acted on; otherwise
                // the item is still consumed and nothing happens.
                if (method is BasePaymentMethod) {
                    val context3 = fragment.fragment.context
                    if (context3 != null) {
                        val traceId = fragment.traceId
                        val request = ServiceRequest(payment.method, payment = payment, traceId = traceId)
                        // The row shows progress while the payment controller handles the request.
                        button.setInProgress(true)
                        val controller = fragment.paymentController
                        controller.handleReturnPackage(request)
                        val name = method.getName()
                        // Locale.ENGLISH makes the lowercased name the same in every device
                        // language; for example, "INVOICE" gives "invoice" even under a Turkish
                        // locale.
                        DimenUtils.logEvent(context3, fragment.traceId, "replace_method_of_payment", linkedMapOf("name" to name.lowercase(Locale.ENGLISH)))
                    }
                }
                true
            }

            else -> {
                // Returning false leaves unhandled items unconsumed.
                false
            }
        }
    }
}
