/*
 * Keeps PasswordDialogFragment's error message and OK button in step with what is typed, capturing
 * the text before each edit so the edit can be compared with it.
 */
package app.dialog

import android.text.Editable
import com.google.android.material.internal.TextWatcherAdapter as SimpleTextWatcher

class PasswordTextWatcher(private val owner: PasswordDialogFragment) : SimpleTextWatcher() {
    
    /**
     * Holds the field's text as it was just before the current edit.
     */
    private var previousText: String = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }
    
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        // The error is cleared only when text existed before and actually changed. For example,
        // "abcd" to "abc" clears it, while the first character typed into an empty field does not.
        if (previousText.length > 0 && previousText != text) {
            owner.arguments?.putString("wpm", "")
            owner.updateMessageView()
        }
        // Runs on every edit, so OK becomes enabled as soon as the length reaches 4.
        owner.updateSubmitButton()
    }
}
