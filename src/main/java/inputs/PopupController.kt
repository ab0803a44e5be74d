package inputs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The clear-text end icon of a text field: the icon shows only while the field has focus and
 * holds text, and a tap on it clears the text.
 */
class PopupController(private val layout: TextInputLayout) {

    /** The field's input view, or null before one is attached. */
    val editText: EditText?
        get() = layout.editText

    /** Shows or hides the icon for the field's current focus and text. */
    fun refreshState() {
        val input = editText
        animateIcon(input != null && input.hasFocus() && !input.text.isNullOrEmpty())
    }

    /** Shows the icon when [visible], hides it otherwise. */
    fun animateIcon(visible: Boolean) {
        if (layout.isEndIconVisible != visible) {
            layout.isEndIconVisible = visible
        }
    }
}
