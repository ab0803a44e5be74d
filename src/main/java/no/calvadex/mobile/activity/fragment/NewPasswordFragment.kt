/*
 * Lets the user type a new password twice and then either hands it back to the calling activity or
 * saves it through a coroutine, depending on the mode. onViewCreated sets up the fields, submit
 * button, show-password box and biometrics box. Every submit path goes through onSubmitBtnPressed:
 * the button click, the keyboard action and the companion entry points. onSubmitBtnPressed
 * validates both fields before calling savePassword. savePassword packs the password and the
 * biometric choice into an Authentication. In RESET_PASSWORD mode it goes out as the activity
 * result under "p"; otherwise SavePasswordCoroutine is launched with FragmentResultAction and the
 * two controllers created in onCreate.
 */
package no.calvadex.mobile.activity.fragment

import app.annotations2.LazyFactory
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.CompoundButton
import android.view.LayoutInflater
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import launch.CoroutineLauncher
import app.binding.NewPasswordFragmentBinding
import app.ui2.AppLog
import app.model.parcel.Authentication
import app.model.parcel.BiometricOptions
import navigation.NavigationHelper
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.registration.smscode.FragmentResultAction
import app.account.SavePasswordCoroutine
import app.context.BiometricSupport
import util.hideKeyboard
import util.isFragmentInValidState
import util.storeBoolean
import extensions.viewBinding

class NewPasswordFragment : FragmentControllerBase(R.layout.new_password_fragment) {

    /**
     * Binding over the fragment's view; the validators below guard their reads of it with
     * isFragmentInValidState.
     */
    private val binding by viewBinding(NewPasswordFragmentBinding::bind)
    /** The mode that the activity's intent names (NewPasswordIntentFactory); a missing one throws on first access. */
    private val mode: NewPasswordMode by lazy(LazyThreadSafetyMode.NONE) { LazyFactory(this, 28).invoke() as NewPasswordMode }

    /**
     * Set in onCreate and handed to FragmentResultAction when the password is saved through
     * SavePasswordCoroutine, so savePassword must not run before onCreate.
     */
    private lateinit var mDialogController: PasswordErrorController
    private lateinit var mOfflineSnackbarController: OfflineSnackbarController

    /**
     * True only when the device reports biometrics available and the "BA.ia" flag is false or
     * absent. For example, biometrics available with no stored flag gives true, so the checkbox is
     * shown.
     */
    private fun displayActivateBiometricsCheck(context: Context): Boolean {
        if (!BiometricSupport.isBiometricsAvailable(context)) return false // Not enabled
        val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        return !sharedPreferences.getBoolean("BA.ia", false)
    }

    /**
     * The first field is valid once it holds at least 4 characters: "abc" fails, "abcd" passes.
     * Returns false whenever the fragment isn't in a valid state.
     */
    private fun isPasswordEditTextValid() : Boolean {
        if (!isFragmentInValidState()) return false
        return binding.passwordEdit.text.toString().length >= 4
    }

    /**
     * Valid when the repeat field equals the first field exactly, case included. Two empty fields
     * count as matching here, but isValidInput still rejects them through the length check.
     */
    private fun isRepeatPasswordEditTextValid() : Boolean {
        if (!isFragmentInValidState()) return false
        return binding.passwordEdit.text.toString() == binding.repeatPasswordEdit.text.toString()
    }

    private fun isValidInput() : Boolean {
        return isPasswordEditTextValid() && isRepeatPasswordEditTextValid()
    }

    /**
     * On invalid input, focus moves from the first field to the repeat field and then to the
     * submit container. Each move makes the previous field lose focus and fires its focus
     * listener, so both fields show their errors before the keyboard is hidden.
     */
    private fun onSubmitBtnPressed() {
        if (isValidInput()) savePassword()
        else {
            binding.passwordEdit.requestFocus()
            binding.repeatPasswordEdit.requestFocus()
            binding.submitButtonContainer.requestFocus()
            binding.repeatPasswordEdit.hideKeyboard()
        }
    }

    /**
     * Returns without effect if the fragment has no activity or context. The checkbox choice is
     * read and stored only while the box is shown; a hidden box yields the three-argument
     * BiometricOptions instead.
     */
    private fun savePassword() {
        val activity = activity ?: return
        val context = context ?: return
        val biometricOptions: BiometricOptions
        if (binding.activateBiometricsCheck.isShown) {
            val isChecked = binding.activateBiometricsCheck.isChecked
            val sharedPreferences = activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
            sharedPreferences.storeBoolean("BA.ac", isChecked) // Store user selection for activating biometrics
            biometricOptions = BiometricOptions(isChecked, false)
        } else biometricOptions = BiometricOptions(3, false, false)

        // The password text is used exactly as typed, without trimming.
        val authentication = Authentication(biometricOptions, binding.passwordEdit.text.toString())
        // RESET_PASSWORD returns the result to the launching activity under "p" (RESULT_PASSWORD)
        // and closes it. Every other mode saves through SavePasswordCoroutine, whose outcome goes
        // to FragmentResultAction along with the error dialog and offline snackbar controllers.
        if (mode === NewPasswordMode.RESET_PASSWORD) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("p", authentication))
            activity.finish()
        } else CoroutineLauncher.launch(dataStoreManager, fragmentTraceId, FragmentResultAction(context, this, activity, mDialogController, mOfflineSnackbarController), SavePasswordCoroutine(authentication, dataStoreManager, fragmentTraceId, null))
    }

    /**
     * RESET_PASSWORD and NEW_PASSWORD_PRIMARY share one message; NEW_PASSWORD_SECONDARY shows the
     * other string.
     */
    private fun setMessageTextBasedOnMode() {
        when (mode) {
            NewPasswordMode.RESET_PASSWORD, NewPasswordMode.NEW_PASSWORD_PRIMARY -> binding.messageText.setText(R.string.DempStrings_newPasswordText)
            NewPasswordMode.NEW_PASSWORD_SECONDARY -> binding.messageText.setText(R.string.DempStrings_pinMessage)
        }
    }

    /**
     * The box is hidden with GONE when biometrics shouldn't be offered, which savePassword's
     * isShown check then treats as hidden. When shown, it is pre-checked from the last stored
     * "BA.ac" value, or true if none was ever stored.
     */
    private fun setupBiometricCheckbox() {
        if (!isFragmentInValidState()) return
        val context = context ?: return
        val showActivateBiometricsCheck = displayActivateBiometricsCheck(context)
        binding.activateBiometricsCheck.visibility = if (showActivateBiometricsCheck) View.VISIBLE else View.GONE
        if (showActivateBiometricsCheck) {
            val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            val isChecked = sharedPreferences.getBoolean("BA.ac", true) // Get previous user selection. Defaults to true.
            binding.activateBiometricsCheck.isChecked = isChecked
        }
    }

    /**
     * An error appears only when a field loses focus while invalid, and it is cleared as soon as
     * that field gains focus again.
     */
    private fun setupEditTextFocusListener() {
        with(binding) {
            passwordEdit.setOnFocusChangeListener { _, hasFocus ->
                val errorMessage = if (!hasFocus && !isPasswordEditTextValid()) getString(R.string.register_step3_error_passwd) else null
                passwordInputLayout.error = errorMessage
            }
            repeatPasswordEdit.setOnFocusChangeListener { _, hasFocus ->
                val errorMessage = if (!hasFocus && !isRepeatPasswordEditTextValid()) getString(R.string.register_step3_error_passwd_match) else null
                repeatPasswordInputLayout.error = errorMessage
            }
        }
    }

    /**
     * Only the repeat field listens for editor actions. A submit action runs the same path as the
     * button and returns true to consume it; any other action returns false and stays with the
     * keyboard.
     */
    private fun setupEnterBtnListener() {
        binding.repeatPasswordEdit.setOnEditorActionListener { _, actionId, _ ->
            if (NavigationHelper.isSubmitAction(actionId)) {
                onSubmitBtnPressed()
                true
            } else false
        }
    }

    /**
     * Both fields switch together, so they always share the same visibility.
     */
    private fun setupShowPasswordCheckbox() {
        binding.showPasswordCheck.setOnCheckedChangeListener { _, isChecked ->
            if (view == null) return@setOnCheckedChangeListener // View was destroyed.

            // Switch between visible and hidden password, keeping the cursor position and typeface
            val inputType: Int = if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The cursor position is read before the input type changes and set back afterwards;
            // the same variable is then reused for the repeat field.
            var editTextCursorPosition = binding.passwordEdit.selectionStart
            binding.passwordEdit.apply {
                setInputType(inputType)
                setSelection(editTextCursorPosition)
                typeface = typeface
            }
            editTextCursorPosition = binding.repeatPasswordEdit.selectionStart
            binding.repeatPasswordEdit.apply {
                setInputType(inputType)
                setSelection(editTextCursorPosition)
                typeface = typeface
            }
        }
    }

    /**
     * Inflates the primary or secondary button layout by mode without attaching it, then adds it
     * to submitButtonContainer by hand. Each call adds one more button, so it runs once per
     * onViewCreated.
     */
    private fun setupSubmitButton() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(if (mode === NewPasswordMode.NEW_PASSWORD_PRIMARY) R.layout.submit_button_primary else R.layout.submit_button_secondary, binding.submitButtonContainer, false)
        binding.submitButtonContainer.addView(view)
        view.setOnClickListener { onSubmitBtnPressed() }
    }

    /**
     * Request code 4019 with RESULT_OK runs savePassword again with the fields' current contents
     * and skips super. A 4019 with any other result does nothing, and other codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.debug(TAG, "Got activityResult requestCode $requestCode/ resultCode: $resultCode", true)
        when (requestCode) {
            4019 -> if (resultCode == Activity.RESULT_OK) savePassword()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The controllers are created and registered before super.onCreate, so the lateinit fields are
     * set before any view or result callback uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mOfflineSnackbarController = addController(OfflineSnackbarController(this))
        mDialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        super.onCreate(savedInstanceState)
    }

    /**
     * The message and the submit button both read mode, so a missing mode throws here on first
     * access. The biometric box is set up last, from preferences.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMessageTextBasedOnMode()
        setupEditTextFocusListener()
        setupShowPasswordCheckbox()
        setupSubmitButton()
        setupEnterBtnListener()
        setupBiometricCheckbox()
    }

    companion object {
        /** The submit button's click ([onSubmitBtnPressed]), as the shared click handler calls it. */
        @JvmStatic
        fun onSubmitClicked(fragment: NewPasswordFragment, view: View) = fragment.onSubmitBtnPressed()

        /**
         * The password fields' focus changes, in the form the merged Java NewPasswordFocusListener
         * calls them: a field's error shows when it loses focus invalid and clears when it
         * regains focus (see setupEditTextFocusListener).
         */
        @JvmStatic
        fun onPasswordFocusChanged(binding: NewPasswordFragmentBinding, fragment: NewPasswordFragment, view: View?, hasFocus: Boolean) {
            binding.passwordInputLayout.error =
                if (!hasFocus && !fragment.isPasswordEditTextValid()) fragment.getString(R.string.register_step3_error_passwd) else null
        }

        /**
         * Repeat-field counterpart of onPasswordFocusChanged. Its match error shows when the field
         * loses focus while differing from the first field, and clears when it gains focus.
         */
        @JvmStatic
        fun onRepeatPasswordFocusChanged(binding: NewPasswordFragmentBinding, fragment: NewPasswordFragment, view: View?, hasFocus: Boolean) {
            binding.repeatPasswordInputLayout.error =
                if (!hasFocus && !fragment.isRepeatPasswordEditTextValid()) fragment.getString(R.string.register_step3_error_passwd_match) else null
        }

        /**
         * Log tag used by onActivityResult.
         */
        private val TAG = NewPasswordFragment::class.java.name
        /**
         * Extra name under which RESET_PASSWORD returns the Authentication; savePassword writes
         * the same "p" literal.
         */
        const val RESULT_PASSWORD = "p"

        /** The intent that opens the password screen in [mode] (see [NewPasswordIntentFactory]). */
        @JvmStatic
        fun newIntent(context: Context?, mode: NewPasswordMode): Intent =
            NewPasswordIntentFactory.createIntent(context, mode)

        /**
         * The repeat-password field's editor action for [fragment]: a submit action submits the
         * form and is consumed; any other is left to the keyboard.
         */
        @JvmStatic
        fun onEditorAction(fragment: NewPasswordFragment, view: TextView?, actionId: Int, event: KeyEvent?): Boolean =
            if (NavigationHelper.isSubmitAction(actionId)) {
                fragment.onSubmitBtnPressed()
                true
            } else false

        /**
         * The show-password box of [fragment] was toggled: both fields show or hide the password,
         * each keeping its cursor and typeface, as the box's own listener does.
         */
        @JvmStatic
        fun onShowPasswordToggled(fragment: NewPasswordFragment, buttonView: CompoundButton?, isChecked: Boolean) {
            if (fragment.view == null) return // View was destroyed.
            val inputType = if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Each field's cursor is read before its input type changes and restored right after,
            // one field at a time.
            for (field in listOf(fragment.binding.passwordEdit, fragment.binding.repeatPasswordEdit)) {
                val cursor = field.selectionStart
                field.inputType = inputType
                field.setSelection(cursor)
                field.typeface = field.typeface
            }
        }
    }
}
