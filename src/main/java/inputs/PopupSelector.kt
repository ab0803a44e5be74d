package inputs

import android.widget.AutoCompleteTextView
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout

/**
 * The drop-down end icon of a text field whose input is an [AutoCompleteTextView]: a tap on the
 * field or the icon opens its suggestion [popup], the next one closes it, and the icon shows as
 * checked while the popup is open.
 */
class PopupSelector(private val layout: TextInputLayout, val popup: AutoCompleteTextView) {

    /**
     * Set when a touch has just toggled the popup, so the click that the same touch produces does
     * not toggle it back.
     */
    var popupDirty: Boolean = false

    /** When a touch last toggled the popup, in wall-clock milliseconds. */
    var popupActivatedAt: Long = Long.MAX_VALUE

    private var popupOpen: Boolean = false

    /** Shows the end icon as checked (popup open) or not. */
    fun setVisible(visible: Boolean) {
        popupOpen = visible
        layout.findViewById<CheckableImageButton>(com.google.android.material.R.id.text_input_end_icon)?.isChecked = visible
    }

    /** Opens the popup when it is closed and closes it when it is open, unless [popupDirty] is set. */
    fun togglePopup() {
        if (popupDirty) {
            popupDirty = false
            return
        }
        setVisible(!popupOpen)
        if (popupOpen) {
            popup.requestFocus()
            popup.showDropDown()
        } else {
            popup.dismissDropDown()
        }
    }
}
