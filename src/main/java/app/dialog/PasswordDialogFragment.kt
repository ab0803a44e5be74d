/*
 * Shows a password prompt whose layout comes from a TextAndMessage argument and whose result goes
 * to the target fragment. Typing runs through PasswordTextWatcher, which clears the stored "wpm"
 * error and enables OK once the text is at least 4 characters long. submit sends the password with
 * the checkbox choice as RESULT_OK without dismissing. The dialog therefore stays open, so
 * showError or showErrorMessage can later write the refusal into the "wpm" argument, which
 * updateMessageView renders.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.binding.CardItemBinding
import app.display.hasNonTouchscreen as isVersionAtLeast
import app.context.BiometricSupport
import util.hideKeyboard
import app.context.putBoolean
import app.model.parcel.Authentication
import app.model.parcel.Authentication as GenericProcessor
import app.model.parcel.TextAndMessage
import app.payment.ClickHandler
import strings.StringChecks.hasText
import no.calvadex.mobile.R
import app.model.parcel.title
import app.model.parcel.message

class PasswordDialogFragment : BaseDialog() {

    lateinit var binding: CardItemBinding
    /**
     * True only with a context, BiometricSupport available, "BA.ia" not set in the default
     * preferences, and the "ba" argument true. A missing argument counts as false.
     */
    private val shouldShowCheckbox: Boolean
        get() {
            val context = context ?: return false
            // The app's default preferences file
            return BiometricSupport.isAvailable(context) &&
                    !context.getSharedPreferences(context.packageName + "_preferences", 0)
                        .getBoolean("BA.ia", false) && arguments?.getBoolean("ba") ?: false
        }

    /**
     * The required isVersionAtLeast value is 4.7 when the checkbox applies and 4.6 otherwise.
     */
    override val inputView: EditText?
        get() = if (activity?.isVersionAtLeast(if (shouldShowCheckbox) 4.7 else 4.6) == true) binding.actionButton else null

    /**
     * Without an activity, it falls back to the base onCreateDialog.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: return onCreateDialog(savedInstanceState)
        onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AlertDialogTheme))
            .inflate(R.layout.layout_password_dialog, null)
        val binding = CardItemBinding.bind(inflater)
        this.binding = binding

        // The TextAndMessage under "Q8.W" is required. Without it, createDialog throws
        // IllegalArgumentException.
        arguments?.getParcelable<TextAndMessage>("Q8.W")?.let { dialogData ->
            if (hasText(dialogData.message)) {
                binding.subtitle.text = dialogData.message
                binding.subtitle.visibility = View.VISIBLE
            }
            // Redraws any "wpm" message already in the arguments, for example one stored before
            // the dialog was recreated.
            updateMessageView()
            binding.value.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
            binding.actionButton.setOnEditorActionListener { _, _, _ ->
                submit()
                true
            }
            binding.actionButton.addTextChangedListener(PasswordTextWatcher(this))
            isCancelable = true
            val title = dialogData.title
            val dialogActivity = getActivity() ?: throw IllegalStateException("Missing activity")
            return DialogBuilder(dialogActivity)
                .apply {
                    setTitle(title)
                    setView(inflater)
                    setPositiveButton(getString(R.string.dialog_ok), null)
                    // Cancel goes to onCancel, while the reset button dismisses and returns result
                    // code 10 through DialogButtonListener2.
                    setNegativeButton(getString(R.string.dialog_cancel), DialogButtonListener2(this@PasswordDialogFragment, 0))
                    setNeutralButton(getString(R.string.password_reset_title), DialogButtonListener2(this@PasswordDialogFragment, 1))
                }.create()
        } ?: throw IllegalArgumentException()
    }

    override fun onDialogShown(dialog: Dialog) {
        (dialog as AlertDialog).run {
            // The OK button starts disabled until the field holds at least 4 characters.
            updateSubmitButton()
            getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(ClickHandler(this@PasswordDialogFragment, 4))
        }
    }

    /**
     * The checkbox is re-evaluated on every resume, so it appears or hides as biometric
     * availability and the "BA.ia" flag change. Its state is restored from "BA.ac", which defaults
     * to true.
     */
    override fun onResume() {
        super.onResume()
        context?.run {
            val shouldShowCheckbox = shouldShowCheckbox
            binding.closeButton.visibility = if (shouldShowCheckbox) View.VISIBLE else View.GONE
            if (!shouldShowCheckbox) return@run
            val checked = getSharedPreferences(packageName + "_preferences", 0).getBoolean("BA.ac", true)
            binding.closeButton.isChecked = checked
        }
    }

    fun submit() {
        val context = context ?: return
        // Inputs shorter than 4 characters return silently. For example, "abc" sends nothing,
        // matching the OK button rule in updateSubmitButton.
        if (binding.actionButton.length() < 4) return
        if (inputView != null) {
            binding.actionButton.hideKeyboard()
        }
        val intent = createResultIntent()
        // The choice is saved only when the checkbox is visible, so a hidden box never overwrites
        // "BA.ac".
        if (binding.closeButton.isShown) {
            val isChecked = binding.closeButton.isChecked
            context.getSharedPreferences(context.packageName + "_preferences", 0).putBoolean("BA.ac", isChecked)
        }
        // A hidden checkbox always reports false, whatever its last checked state was.
        val isChecked = binding.closeButton.isShown && binding.closeButton.isChecked
        val password = binding.actionButton.text.toString()
        val authentication = Authentication(2, isChecked, false)
        intent.putExtra("p", GenericProcessor(authentication, password))
        // Nothing is sent if there is no target fragment.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    /**
     * The message is stored in "wpm" before the view is redrawn. The title changes only when the
     * new one has text.
     */
    fun updateTitleAndMessage(titleAndMessage: TextAndMessage) {
        titleAndMessage.message.toString().also {
            arguments?.putString("wpm", it)
        }
        updateMessageView()
        if (hasText(titleAndMessage.title)) {
            dialog?.setTitle(titleAndMessage.title)
        }
    }

    /** Shows why the password was refused ([titleAndMessage]) in the open dialog, as [updateTitleAndMessage] does. */
    fun showError(titleAndMessage: TextAndMessage) = updateTitleAndMessage(titleAndMessage)

    /** Shows why the password was refused ([message]) under the field; the title stays. */
    fun showErrorMessage(message: CharSequence) {
        // Kept in the arguments, where updateMessageView reads it, so it survives recreation.
        arguments?.putString("wpm", message.toString())
        updateMessageView()
    }

    fun updateSubmitButton() {
        // Uses the same 4-character minimum as submit.
        val validInput = binding.actionButton.text.toString().length >= 4
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = validInput
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).colorButtons(null, null)
    }

    /**
     * A missing or empty "wpm" hides both the error text and its caption. Any other value is shown
     * in the title view.
     */
    fun updateMessageView() {
        val wrongPasswordMessage = arguments?.getString("wpm") ?: ""
        if (wrongPasswordMessage.isEmpty()) {
            binding.title.visibility = View.GONE
            binding.caption.visibility = View.GONE
        } else {
            binding.title.text = wrongPasswordMessage
            binding.title.visibility = View.VISIBLE
            binding.caption.visibility = View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
