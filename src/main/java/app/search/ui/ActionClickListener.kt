/*
 * Click listener that calls the owner's onFromClick when eventType is 0 and onToClick for any
 * other value.
 */
package app.search.ui

import android.view.View
import app.search.ui.PlaceSelectorView as LogFlags

class ActionClickListener(
    val owner: LogFlags,
    val eventType: Int
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        when (eventType) {
            0 -> {
                owner.onFromClick.invoke()
            }
            else -> {
                owner.onToClick.invoke()
            }
        }
    }
}
