package app.view

import android.view.View
import java.util.WeakHashMap

/**
 * Per-view state kept without holding the views alive.
 */
object ViewHelper {
    @JvmField
    val viewMap: WeakHashMap<View, Any> = WeakHashMap()
}
