@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.bridge

import androidx.compose.foundation.text.KeyCommand
import androidx.compose.ui.input.key.KeyEvent

/**
 * A text field's key mapping in compiled form: [q] answers the editing command for a key event
 * packed as the command's ordinal plus one, 0 for none; Compose's text fields ask through [map].
 */
interface PackedKeyMapping : androidx.compose.foundation.text.KeyMapping {
    fun q(event: android.view.KeyEvent?): Int

    override fun map(event: KeyEvent): KeyCommand? {
        val packed = q(event.nativeKeyEvent)
        return if (packed == 0) null else KeyCommand.entries[packed - 1]
    }
}
