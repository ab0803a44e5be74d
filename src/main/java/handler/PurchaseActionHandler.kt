package handler

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.dialog.DialogText
import app.dialog.EmailInputDialogFragment
import app.model.parcel.TrimmedText
import dialogs.findDialog
import androidx.recyclerview.widget.RecyclerView
import app.ticket.list.PurchaseViewHolder

/**
 * What a row of a purchase list does when it is touched: a tap on its summary panel
 * ([onItemClick]), a tap on its month header ([onItemAction]) or a long press
 * ([onItemLongClick]). A list's handler overrides the ones its rows offer; the others do nothing,
 * and a long press is then not consumed.
 */
abstract class PurchaseActionHandler {

    open fun onItemClick(position: Int, view: View, holder: RecyclerView.ViewHolder) {
    }

    open fun onItemAction(position: Int, view: View, holder: PurchaseViewHolder) {
    }

    open fun onItemLongClick(position: Int, view: View, holder: RecyclerView.ViewHolder): Boolean = false

    /**
     * The email dialog of the receipt and registration screens, which the purchase lists' screens
     * open from their row actions.
     */
    companion object {
        /**
         * An email dialog with [dialogText]'s texts, prefilled with [email] (empty without one);
         * [allowEmptyField] lets an empty field through (the registration screen), an address is
         * checked otherwise.
         */
        @JvmStatic
        fun createEmailDialog(dialogText: DialogText, email: TrimmedText?, allowEmptyField: Boolean): EmailInputDialogFragment =
            EmailInputDialogFragment().apply {
                // The keys EmailInputDialogFragment reads its texts, prefill and mode under.
                arguments = Bundle().apply {
                    putParcelable("C8.g", dialogText)
                    putBundle("Q8.m", email?.toBundle())
                    putBoolean("allowEmptyField", allowEmptyField)
                }
            }

        /** The same dialog as [createEmailDialog], under the name the registration screen uses. */
        @JvmStatic
        fun newEmailDialog(dialogText: DialogText, email: TrimmedText, allowEmptyField: Boolean): EmailInputDialogFragment =
            createEmailDialog(dialogText, email, allowEmptyField)

        /** The email dialog [fragmentManager] is showing, or null. */
        @JvmStatic
        fun findEmailDialog(fragmentManager: FragmentManager): EmailInputDialogFragment? =
            findDialog<EmailInputDialogFragment>(fragmentManager)
    }
}
