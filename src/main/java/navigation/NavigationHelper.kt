package navigation

import android.view.inputmethod.EditorInfo

/** Reads what a keyboard action asks the form to do. */
object NavigationHelper {
    /** True for the keyboard's done key, which submits the form like its submit button. */
    @JvmStatic
    fun isSubmitAction(actionId: Int): Boolean = actionId == EditorInfo.IME_ACTION_DONE
}
