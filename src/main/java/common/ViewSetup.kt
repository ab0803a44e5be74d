package common

import android.view.View

/**
 * Prepares a card panel's view once its content is set: the view becomes one focusable unit, so
 * focus and screen readers reach the card as a whole rather than each child on its own.
 */
fun setUpView(view: View) {
    view.isFocusable = true
    view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}
