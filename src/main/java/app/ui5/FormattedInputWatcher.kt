/*
 * Keeps one field of a multi-field formatted input in step after each edit. It upper-cases the
 * text. Then, depending on the field's position and the cursor, it moves overflow to the next
 * field, steps focus back from an emptied field, or drops the character typed past the limit.
 * Last, it notifies the input's listener. Field limits and layouts come from formattedTextInput,
 * indexed by fieldIndex.
 */
package app.ui5

import android.text.Editable
import no.calvadex.mobile.view.module.FormattedTextInput
import textwatcher.SimpleTextWatcher
import java.util.Locale

class FormattedInputWatcher(
    private val fieldIndex: Int,
    private val formattedTextInput: FormattedTextInput
) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        val locale = Locale.getDefault()
        val length = s.length
        // The length is checked again on each pass because replace edits s in place.
        for (i in 0 until length) {
            if (s.length > i && Character.isLowerCase(s[i])) {
                s.replace(i, i + 1, s[i].toString().uppercase(locale))
            }
        }
        val input = formattedTextInput
        val lastIndex = input.inputFieldLength.size - 1
        val isLast = fieldIndex == lastIndex
        val isFirst = fieldIndex == 0
        val textInputLayout = input.textInputLayouts[fieldIndex]
        val editText = textInputLayout?.editText
        val selectionStart = editText?.selectionStart ?: 0
        val maxInputTextLength = input.inputFieldLength[fieldIndex]
        // Example with limit 4: "ABCDE" with the cursor at 5 sends "E" to an empty next field and
        // focuses it. If the next field already holds at least one character, the "E" is deleted
        // here instead.
        if (!isLast && s.length > maxInputTextLength && selectionStart >= maxInputTextLength) {
            // Move the overflow into the next field
            val nextEditText = input.textInputLayouts[fieldIndex + 1]?.editText
            if (nextEditText != null) {
                val overflow = s.toString().substring(maxInputTextLength)
                if (nextEditText.text.length < overflow.length) {
                    val merged = overflow + nextEditText.text
                    s.delete(maxInputTextLength, s.length)
                    nextEditText.setText(merged)
                    nextEditText.requestFocus()
                    nextEditText.setSelection(nextEditText.text.length)
                } else {
                    s.delete(selectionStart - 1, selectionStart)
                }
            }
        } else if (!isFirst && s.length == 0) {
            // Field emptied: jump back to the previous field
            val previousEditText = input.textInputLayouts[fieldIndex - 1]?.editText
            if (previousEditText != null) {
                previousEditText.requestFocus()
                previousEditText.setSelection(previousEditText.text.length)
            }
        } else if (s.length > maxInputTextLength && selectionStart < maxInputTextLength) {
            var start = 0
            val previous = selectionStart - 1
            if (previous >= 0) {
                start = previous
            }
            if (start < selectionStart) {
                s.delete(start, selectionStart)
            }
        }
        input.textChangedListener?.onInputChanged()
    }
}
