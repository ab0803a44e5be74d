/*
 * On a click, hides the keyboard, builds the popup menu for the place and disables the menu items
 * whose ids were given as varargs. It then shows the menu.
 */
package no.calvadex.mobile.reise.util.listener.menus

import android.app.Activity
import android.view.View
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.restful.TraceId
import ui.KeyboardHelper

class OnPlaceMenuClickListener(
    val place: Place,
    private val context: Activity,
    private val traceId: TraceId,
    vararg inactiveMenuItems: Int
) : View.OnClickListener {

    /**
     * An empty vararg is stored as null, which makes onClick skip the disabling step.
     */
    private val inactiveMenuItems =
        if (inactiveMenuItems.isEmpty()) {
            null
        } else {
            inactiveMenuItems
        }

    override fun onClick(view: View) {
        KeyboardHelper.hideKeyboard(context, view)
        val popupMenu = place.getPopMenu(context, view, traceId)
        if (inactiveMenuItems != null && inactiveMenuItems.isNotEmpty()) {
            // Ids that match no item in the menu give null from findItem and are dropped by
            // mapNotNull.
            inactiveMenuItems.asSequence()
                .mapNotNull(popupMenu.menu::findItem)
                .forEach { it.isEnabled = false }
        }
        popupMenu.show()
    }
}
