/*
 * A message dialog that shows the "message" argument in an inflated layout and follows the
 * "cancelable" argument for back-press cancels; outside taps never close it. While resumed it
 * keeps one thread running a PurchasePoller for this dialog, and it interrupts that thread when
 * destroyed. attachTarget then runs the target manager's pending transactions and ignores an
 * IllegalStateException from doing so.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.purchase.PurchasePoller
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MessageDialog : BaseDialog() {
    var thread: Thread? = null

    private companion object {
        private const val TITLE_TYPE_TITLE = 1
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        onCreate(savedInstanceState)
        val activity = getActivity() ?: throw IllegalStateException()
        // A missing message fails with IllegalArgumentException; with the bundle present but no
        // "cancelable" key, getBoolean gives false.
        val message = getArguments()?.getString("message") ?: throw IllegalArgumentException()
        val cancelable = getArguments()?.getBoolean("cancelable") ?: throw IllegalArgumentException()
        val dialog = MaterialAlertDialogBuilder(activity).apply {
            val themed = ContextThemeWrapper(activity, 2132017563)
            val inflated = LayoutInflater.from(themed).inflate(2131558493, null)
            val container = inflated as LinearLayout
            // If the layout lacks this text view, a NullPointerException names the missing id.
            ViewBindings.findChildViewById<TextView>(inflated, 2131362435)?.apply { text = message }
                ?: throw NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(2131362435))
            setView(inflated)
        }.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        // The fragment's flag is set as well, since DialogFragment applies its own cancelable
        // setting to the dialog.
        setCancelable(cancelable)
        dialog.requestWindowFeature(TITLE_TYPE_TITLE)
        return dialog
    }

    override fun attachTarget(target: Fragment, requestCode: Int) {
        super.attachTarget(target, requestCode)
        try { target.parentFragmentManager.executePendingTransactions() } catch (e: IllegalStateException) {}
    }

    override fun onDestroy() {
        // Only interrupts; the thread is not joined before destruction continues.
        thread?.interrupt()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A stored thread is reused, so repeated resumes start at most one poller; a new one gets
        // priority 1, the lowest Java thread priority.
        val t = thread ?: Thread(PurchasePoller(this, 4)).apply {
            priority = TITLE_TYPE_TITLE
            start()
            thread = this
        }
        thread = t
    }
}
