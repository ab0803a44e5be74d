/*
 * Routes a compound button's checked change to one of four actions picked by kind, casting target
 * to the type that action needs. Kind 0 switches a PasswordDialogFragment's field between visible
 * and hidden password input. Kind 1 forwards the change to the Chip's w. Kind 2 saves the
 * "myPlacesSortingPref" preference, and any other kind calls NewPasswordFragment's toggle handler,
 * so a kind paired with the wrong target type throws ClassCastException.
 */
package app.dialog

import android.preference.PreferenceManager
import android.text.InputType
import android.widget.CompoundButton
import app.binding.ImageTextBinding
import com.google.android.material.chip.Chip
import no.calvadex.mobile.activity.fragment.NewPasswordFragment

class CheckedChangeListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> (target as PasswordDialogFragment).run {
                // Switches between visible and hidden password while keeping the cursor position
                val selectionStart = binding.actionButton.selectionStart
                val inputType = if (isChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.actionButton.setInputType(inputType)
                binding.actionButton.setSelection(selectionStart)
            }
            1 -> (target as Chip).w?.onCheckedChanged(buttonView, isChecked)
            // apply() writes the preference asynchronously, so the change does not block the
            // checked-change callback.
            2 -> PreferenceManager.getDefaultSharedPreferences((target as ImageTextBinding).root.context).edit()
                .putBoolean("myPlacesSortingPref", isChecked)
                .apply()
            else -> NewPasswordFragment.onShowPasswordToggled(target as NewPasswordFragment, buttonView, isChecked)
        }
    }
}
