package C1

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand

/** An accessibility action on a view, in compiled form: [f] performs it and tells if it did. */
interface y_2 : AccessibilityViewCommand {
    fun f(view: View?): Boolean

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean = f(view)
}
