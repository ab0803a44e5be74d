package app.infopage

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog.PasswordDialogFragment
import app.format.formatPrice
import app.model.parcel.TextAndMessage
import app.price.Price
import org.jetbrains.anko.doAsync

/**
 * Helpers of the price, dialog and fragment code that callers reach under this one name: the
 * empty price, price text, the fragment manager of a view and the password dialog.
 */
object InfoPageComposables {
    /**
     * Runs [task] off the main thread with a weak [org.jetbrains.anko.AnkoAsyncContext] of
     * [receiver], through which it hands its result back to the main thread (Anko's `doAsync`).
     */
    @JvmStatic
    fun <T> execute(task: (org.jetbrains.anko.AnkoAsyncContext<T>) -> Any?, receiver: T) {
        receiver.doAsync { task(this) }
    }

    /** The price that stands for "no price"; it is shown as an empty string. */
    @JvmStatic
    fun emptyPrice(): Price = Price.defaultPrice.value

    @JvmStatic
    fun formatCents(cents: Int, context: Context?): String = cents.formatPrice(context)

    /**
     * The fragment manager of the fragment that holds [view], or of its activity when no fragment
     * holds it.
     */
    @JvmStatic
    fun findFragmentManager(view: View): FragmentManager {
        try {
            return FragmentManager.findFragment<Fragment>(view).childFragmentManager
        } catch (e: IllegalStateException) {
            // Not inside a fragment: the view belongs straight to the activity.
        }
        var context = view.context
        while (context is ContextWrapper && context !is FragmentActivity) context = context.baseContext
        return (context as FragmentActivity).supportFragmentManager
    }

    /** The password dialog that [createDialog] showed in [fragmentManager], if it is there. */
    @JvmStatic
    fun findDialog(fragmentManager: FragmentManager): PasswordDialogFragment? =
        // BaseDialog.showForTarget uses the class name as the tag.
        fragmentManager.findFragmentByTag(PasswordDialogFragment::class.java.name) as? PasswordDialogFragment

    /**
     * A password dialog with [textAndMessage] as its title and message; [autoDismiss] is stored
     * under "ba", the flag the dialog reads to offer the biometric checkbox.
     */
    @JvmStatic
    fun createDialog(textAndMessage: TextAndMessage, autoDismiss: Boolean): PasswordDialogFragment =
        PasswordDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("Q8.W", textAndMessage)
                putBoolean("ba", autoDismiss)
            }
        }
}
