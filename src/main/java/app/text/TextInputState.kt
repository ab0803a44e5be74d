package app.text

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.SoftwareKeyboardControllerCompat
import app.model.ControllerRef
import app.util.LazyProperty

/**
 * The text input of a view: keyboard commands queue in [commands] and one posted task
 * ([pendingRunnable]) folds them and applies the result through [controller].
 */
class TextInputState(view: View) {
    @JvmField var pendingRunnable: Runnable? = null

    @JvmField val commands: CommandQueue = CommandQueue()

    @JvmField val controller: Controller = Controller(view)

    /** The queued commands, oldest first. */
    class CommandQueue {
        @JvmField var items: Array<Any?> = arrayOfNulls(16)

        @JvmField var size: Int = 0

        fun add(command: KeyboardCommand) {
            if (size == items.size) items = items.copyOf(size * 2)
            items[size++] = command
        }

        fun clear() {
            items.fill(null, 0, size)
            size = 0
        }
    }

    /** What the folded commands act on: the input method (made on first use) and the keyboard. */
    class Controller(@JvmField val view: View) {
        @JvmField val inputMethodManager: LazyProperty<InputMethodManager> =
            LazyProperty { view.context.getSystemService(InputMethodManager::class.java) }

        @JvmField val keyboardController: ControllerRef = ControllerRef(SoftwareKeyboardControllerCompat(view))
    }
}
