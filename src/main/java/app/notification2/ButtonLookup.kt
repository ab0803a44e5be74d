/*
 * Looks up one view inside the settings fragment's current view by a fixed resource id chosen by
 * type: 0, 1 and 2 give ElementButtons, and any other value gives a LinearLayout. The result is
 * null whenever the fragment has no view.
 */
package app.notification2

import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.view.module.ElementButton

internal class ButtonLookup(
    private val fragment: NotificationSettingsFragment,
    private val type: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? =
        when (type) {
            0 -> fragment.fragment.view?.findViewById<ElementButton>(2131361975)
            1 -> fragment.fragment.view?.findViewById<ElementButton>(2131361977)
            2 -> fragment.fragment.view?.findViewById<ElementButton>(2131362132)
            else -> fragment.fragment.view?.findViewById<LinearLayout>(2131362753)
        }
}
