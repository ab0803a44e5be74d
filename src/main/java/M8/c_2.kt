package M8

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import L2.ViewExtensions

/**
 * The restart of an SMS-code box ([ViewExtensions.CodeDigitField]) when its scope recomposes: the
 * same arguments, with the force bit of the [changed] flags set.
 */
class c_2(
    private val digit: Char,
    private val onValueChange: (Any?) -> Any?,
    private val modifier: Modifier?,
    private val focusManager: FocusManager,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        ViewExtensions.CodeDigitField(digit, onValueChange, modifier, focusManager, composer, changed or 1, defaults)
    }
}
