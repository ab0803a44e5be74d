package views

import android.graphics.drawable.LayerDrawable
import android.view.View

/**
 * Sets the inset of the card shape that the view's background draws under its ripple (layer 0 of
 * the ripple the card backgrounds are built as): 0 lets adjacent cards of a block meet without
 * gaps. A background that is not layered has no such inset and is left as it is.
 */
fun View.updateInset(inset: Int) {
    val layers = background as? LayerDrawable ?: return
    if (layers.numberOfLayers > 0) {
        layers.setLayerInset(0, inset, inset, inset, inset)
        layers.invalidateSelf()
    }
}
