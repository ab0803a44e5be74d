/*
 * Builds a single-choice dialog from the fragment arguments. A title resource, a selected index
 * and a parcelable list of DistanceProfile options feed a RadioOptionAdapter, and each tap on a
 * row goes to a DialogClickDispatcher that holds the same option list and this fragment.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import ticketmachine.model.DistanceProfile
import android.view.ContextThemeWrapper
import app.payment.DialogClickDispatcher
import alert.AlertDialogBuilder
import listeners.SelectionListener
import no.calvadex.mobile.R

class SelectionDialogFragment : BaseDialog() {
    /**
     * Not read anywhere in this class, so whoever creates the fragment is responsible for setting
     * it.
     */
    @JvmField
    var listener: SelectionListener? = null

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // The title, the selected index and the options all come from the fragment arguments
        val arguments = this.arguments ?: throw IllegalStateException()
        val titleId = arguments.getInt("a")
        val selectedIndex = this.arguments?.getInt("s") ?: DEFAULT_INDEX
        // A missing option list throws just as missing arguments do, so callers must supply the
        // options key before the dialog is shown.
        val options = this.arguments?.getParcelableArrayList<DistanceProfile>("n9.b") ?: throw IllegalStateException()

        // The themed wrapper styles only the adapter's rows; the builder itself is given the plain
        // requireContext().
        val contextThemeWrapper =
            ContextThemeWrapper(this.activity, R.style.MyCustom_Dialog_RadioButton)
        val radioOptionAdapter = RadioOptionAdapter(
            contextThemeWrapper,
            titleId,
            options,
            selectedIndex
        )
        val alertDialogBuilder = AlertDialogBuilder(requireContext())
        alertDialogBuilder.applyDefaults()
        alertDialogBuilder.setAdapter(
            radioOptionAdapter,
            DialogClickDispatcher(1, options, this)
        )
        return alertDialogBuilder.create()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
