package inputs

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout

/**
 * The show-password end icon of a password field: the icon shows as checked while the password
 * is readable, that is while the field has no password mask.
 */
class PasswordVisibilityToggle(private val layout: TextInputLayout) {

    /** The password input, or null before one is attached. */
    val passwordView: EditText?
        get() = layout.editText

    /** Sets the icon's checked state from the field's current mask. */
    fun refreshState() {
        val masked = passwordView?.transformationMethod is PasswordTransformationMethod
        layout.findViewById<CheckableImageButton>(com.google.android.material.R.id.text_input_end_icon)?.isChecked = !masked
    }
}
