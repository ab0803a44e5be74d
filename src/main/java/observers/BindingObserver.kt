package observers

import android.widget.Switch
import androidx.lifecycle.Observer
import app.binding.ImageTextBinding

/**
 * Keeps a row's view in step with a LiveData flag. [kind] names the row; the saved-places list
 * uses kind 1, whose switch ([ImageTextBinding.text]) shows whether the places are sorted
 * automatically and turns off when the user reorders them by hand.
 */
class BindingObserver(private val binding: ImageTextBinding, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        (binding.text as Switch).isChecked = value
    }
}
