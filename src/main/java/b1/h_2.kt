@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package b1

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupLayout

/**
 * What a popup does when its content's size changes ([kind] 1): the popup takes the new size and
 * moves itself to the position that size needs.
 */
class h_2(private val popup: PopupLayout, private val kind: Int) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        popup.popupContentSize = size
        popup.updatePosition()
    }
}
