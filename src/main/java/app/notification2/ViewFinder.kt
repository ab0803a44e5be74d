/*
 * Looks up one view inside the controller's host view when invoked: mode 0 returns an
 * ElementButton and any other mode a LinearLayout. It returns null when the host has no view yet.
 */
package app.notification2

import android.widget.LinearLayout
import app.ui3.host
import no.calvadex.mobile.view.module.ElementButton

internal class ViewFinder(val fragment: SettingsSectionController, val mode: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val view = fragment.host.view
                view?.findViewById<ElementButton>(2131361871)
            }
            else -> {
                val view = fragment.host.view
                view?.findViewById<LinearLayout>(2131362595)
            }
        }
    }
}
