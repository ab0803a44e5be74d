package bindings

import android.view.View
import views.ViewLookup as ChildViews

/** Typed lookup of a binding's child views. */
object ViewLookup {
    /**
     * The view with [id] among [rootView]'s children, as the caller's type, or null when there is
     * none.
     */
    @JvmStatic
    fun <T : View> findChild(rootView: View, id: Int): T? = ChildViews.findChildViewById(rootView, id)
}
