/*
 * Builds an e-mail input dialog from a DialogText argument and hands a valid address to the
 * registered listener. createDialog inflates the field, prefills it from the arguments and wires
 * the keyboard action to submit. onDialogShown then attaches the positive button's handler. submit
 * checks the text, shows an error on the field if the check fails, and otherwise calls the
 * listener and dismisses.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.binding.SearchFieldBinding
import app.display.hasNonTouchscreen as isVersionAtLeast
import app.model.parcel.TrimmedText
import app.payment.ClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.validation2.EmailValidator
import no.calvadex.mobile.R

class EmailInputDialogFragment : BaseDialog() {

    private lateinit var binding: SearchFieldBinding
    private var emailListener: OnEmailInputListener? = null

    /**
     * Returns the search field only when isVersionAtLeast(3.6) holds for the activity, and null
     * otherwise, including when there is no activity.
     */
    override val inputView: EditText?
        get() = if (activity?.isVersionAtLeast(3.6) == true) binding.searchField else null

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        // A DialogText under "C8.g" must be in the arguments, or the dialog cannot be built.
        val dialogText = arguments?.getParcelable<DialogText>("C8.g") ?: throw IllegalStateException()
        val activity = requireActivity()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AlertDialogTheme))
            .inflate(R.layout.layout_search_dialog, null)
        val binding = SearchFieldBinding.bind(inflater)
        this.binding = binding

        // The hint row stays in its layout default state unless message2 is non-empty.
        dialogText.message2?.let { hint ->
            if (!TextUtils.isEmpty(hint)) {
                binding.hint.visibility = View.VISIBLE
                binding.hint.text = hint
            }
        }

        val editText = binding.inputLayout.editText ?: throw IllegalStateException()
        // The initial text comes from the "Q8.m" bundle and is appended only if it is non-empty,
        // so a missing bundle leaves the field blank.
        val parcelable = TrimmedText(arguments?.getBundle("Q8.m"))
        if (!TextUtils.isEmpty(parcelable.text)) {
            editText.append(parcelable.toString())
        }

        binding.inputLayout.let { inputLayout ->
            inputLayout.editText?.apply {
                // Any editor action, such as Done, submits and is consumed.
                setOnEditorActionListener { _, _, _ ->
                    submit()
                    true
                }
                addTextChangedListener(ErrorClearingWatcher(inputLayout))
            }
        }

        val builder = MaterialAlertDialogBuilder(requireContext())
            .apply {
                setTitle(dialogText.title2)
                setView(inflater)
                // The null listener is replaced in onDialogShown, after the buttons exist. A
                // handler set on the Button itself replaces AlertDialog's default, which would
                // dismiss on every click.
                setPositiveButton(dialogText.positiveText, null)
                setNegativeButton(dialogText.negativeText, DialogButtonListener(this@EmailInputDialogFragment, 0))
            }
        isCancelable = true
        return builder.create()
    }

    override fun onDialogShown(dialog: Dialog) {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(ClickHandler(this, 3))
    }

    /**
     * An empty field is valid only when "allowEmptyField" is true, and a non-empty field is judged
     * by EmailValidator alone. With the flag set, "" passes and the listener gets TrimmedText("").
     * Without it, "" shows invalid_email and the dialog stays open.
     */
    fun submit() {
        binding.searchField.text.toString().also { email ->
            val hasValidEmail = (arguments?.getBoolean("allowEmptyField") ?: false).let {
                if (!TextUtils.isEmpty(email)) EmailValidator.isValid(email)
                else it
            }
            if (!hasValidEmail) {
                binding.inputLayout.error = getString(R.string.invalid_email)
                return
            }
            // With no listener set, the address is dropped and the dialog still closes.
            emailListener?.onEmailInput(TrimmedText(email))
            dismiss()
        }
    }

    /**
     * Must be called before the user submits, because submit reads the listener at that moment.
     */
    fun setOnInputEmailListener(onInputEmailListener: OnEmailInputListener) {
        emailListener = onInputEmailListener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
