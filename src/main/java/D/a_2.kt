@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package D

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.DateTimeDialogs

/**
 * Restart action of [DateTimeDialogs.renderSwitch]: composes the list again with the arguments,
 * changed flags and defaults it was first composed with.
 */
@Suppress("EXPOSED_PARAMETER_TYPE")
class a_2(
    val modifier: androidx.compose.ui.Modifier?,
    val state: androidx.compose.foundation.lazy.LazyListState?,
    val contentPadding: androidx.compose.foundation.layout.PaddingValues?,
    val reverseLayout: Boolean,
    val verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical?,
    val horizontalAlignment: androidx.compose.ui.Alignment.Horizontal?,
    val flingBehavior: androidx.compose.foundation.gestures.DefaultFlingBehavior?,
    val userScrollEnabled: Boolean,
    val content: C6.k?,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {
    /** The force argument is not used; bit 0 of the stored flags is set, as for every restart. */
    override fun invoke(composer: Composer, force: Int) {
        DateTimeDialogs.renderSwitch(
            modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
            flingBehavior, userScrollEnabled, content, composer, updateChangedFlags(changed or 1), defaults
        )
    }
}
