package I

import android.view.KeyEvent

/** Key checks of the text field's D-pad handling. */
object Y_2 {
    /** Whether [event] is for the Android key code [keyCode]. */
    @JvmStatic
    fun k(keyCode: Int, event: KeyEvent): Boolean = event.keyCode == keyCode
}
