/*
 * TextWatcher for a dialog's place-name field. After each edit it checks the text against
 * existingNames. A taken name shows an error on inputLayout and disables the positive button. The
 * text is then stored in activity.cache. The dialog must already be shown, so that getButton finds
 * the button.
 */
package myplaces

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.EditMyPlaceActivity

class MyPlaceNameWatcher(
    private val inputLayout: TextInputLayout,
    private val activity: EditMyPlaceActivity,
    private val dialog: AlertDialog,
    private val existingNames: List<String>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        validate(s)
        // The cache is updated even when the name is rejected.
        activity.cache = s.toString()
    }

    // A name that is already in use shows an error and disables the positive button
    fun validate(s: Editable) {
        // The match is exact and case-sensitive, so "Home" and "home" count as different names.
        val valid = !existingNames.contains(s.toString())
        inputLayout.error = if (valid) null else activity.getString(R.string.error_name_exist)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = valid
    }
}
