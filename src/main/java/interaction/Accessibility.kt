package interaction

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * True while a touch-exploring accessibility service (a screen reader) is on; long clicks then
 * belong to that service.
 */
fun Context.isAccessibilityEnabled(): Boolean {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false
    return manager.isEnabled && manager.isTouchExplorationEnabled
}
