/*
 * Links a field's focus properties to fixed next and previous requesters, so focus steps between
 * neighbouring fields in the order they are chained.
 */
package app.registration.smscode

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusLinker(
    private val nextFocusRequester: FocusRequester,
    private val prevFocusRequester: FocusRequester,
    private val kind: Int,
) : (FocusProperties) -> Unit {

    override fun invoke(fp: FocusProperties) {
        fp.next = nextFocusRequester
        fp.previous = prevFocusRequester
    }
}
