/*
 * Shows a themed alert dialog with one text field, built from the DialogText in the arguments, and
 * reports the trimmed text when the user confirms. createDialog inflates and fills the view.
 * onDialogShown then gives the positive button its own click handler, so submitInput can reject
 * empty input without the dialog closing. The binding set in createDialog is shared by
 * submitInput, the editor listeners and inputView, so none of these may run before the dialog is
 * created.
 */
package app.dialog

import app.model.parcel.PaymentReference
import listeners.OnInputTextListener

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.binding.SearchFieldBinding
import app.display.hasNonTouchscreen
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import no.calvadex.mobile.R

class TextInputDialogFragment : BaseDialog() {

    var resultCallback: ResultCallback? = null

    /**
     * Hears the typed text together with the payment option the dialog was opened for (its
     * return package); not kept across recreation, so the opener attaches it again.
     */
    var inputTextListener: OnInputTextListener? = null

    lateinit var binding: SearchFieldBinding

    /**
     * Given to the base class only when hasNonTouchscreen(3.0) holds for the activity; with no
     * activity or a touchscreen it is null.
     */
    override val inputView: EditText?
        get() = if (activity?.hasNonTouchscreen(3.0) == true) {
            binding.searchField
        } else {
            null
        }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // Without the DialogText argument under key C8.g the dialog cannot be built, so a missing
        // argument fails at once.
        val dialog = arguments?.getParcelable<DialogText>("C8.g")
            ?: throw IllegalStateException()
        val activity = requireActivity()
        val theme = ContextThemeWrapper(
            activity, R.style.Theme_TicketApp_AlertDialog
        )
        val view = LayoutInflater.from(theme).inflate(R.layout.dialog_edittext, null)
        binding = SearchFieldBinding.bind(view)
        binding.hint.text = dialog.message2
        // Any prefilled text is appended to the still empty field.
        arguments?.getCharSequence("prefilledText")?.let(binding.searchField::append)
        val notes = arguments?.getCharSequence("notes")
        // Non-empty notes replace message2 in the hint and make it visible; otherwise the hint
        // keeps message2 and its layout visibility.
        if (!notes.isNullOrEmpty()) {
            binding.hint.visibility = View.VISIBLE
            binding.hint.text = notes
        }
        binding.inputEditLayout.setupErrorClearing()

        return MaterialAlertDialogBuilder(requireContext()).run {
            setTitle(dialog.title2)
            setView(view)
            // The null listener is replaced in onDialogShown, so that a failed check can keep the
            // dialog open.
            setPositiveButton(dialog.positiveText, null)
            setNegativeButton(dialog.negativeText) { _, _ -> }
            this@TextInputDialogFragment.isCancelable = true
            create()
        }
    }

    override fun onDialogShown(dialog: Dialog) {
        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener { submitInput() }
    }

    fun submitInput() {
        // Every character up to and including the space counts as whitespace here
        val searchText = binding.searchField.text.toString().trim { it <= ' ' }
        // Blank input such as three spaces trims to empty, shows the error and leaves the dialog
        // open.
        if (searchText.isEmpty()) {
            binding.inputEditLayout.error = getString(R.string.dialog_textInput_errorMessage)
            return
        }

        val resultIntent = createResultIntent().apply {
            putExtra("inputTextResult", binding.searchField.text.toString().trim { it <= ' ' })
        }
        // The callback gets the intent first, then the listener receives the same trimmed text,
        // and only after both does the dialog dismiss.
        resultCallback?.onFragmentResult(resultIntent)
        (returnPackage as? PaymentReference)?.let { payment ->
            inputTextListener?.onInputText(payment, binding.searchField.text.toString().trim { it <= ' ' })
        }
        dismiss()
    }

    private fun TextInputLayout.setupErrorClearing() {
        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitInput()
            }
            // Returning true consumes every editor action, not only Done.
            true
        }

        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing any character, even a space, clears the error shown by submitInput.
                if (!s.isNullOrEmpty()) {
                    error = null
                }
            }
        })
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
