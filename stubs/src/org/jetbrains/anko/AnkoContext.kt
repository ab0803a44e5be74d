// Stand-in for the Anko library, which no registry serves: only the members the app calls,
// written from its callers.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Holds the context that views built in code are created with; the view added to it becomes its [view]. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun <T> create(ctx: Context, owner: T): AnkoContext<T> = AnkoContextImpl(ctx, owner)
    }
}

/** Keeps the one view added to it; adding a second one is an error. */
class AnkoContextImpl<T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    private var addedView: View? = null

    override val view: View
        get() = addedView ?: throw AnkoException("No view was added to this context")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (addedView != null) throw AnkoException("This context already holds a view")
        addedView = view
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) =
        throw UnsupportedOperationException("AnkoContext does not lay out views")

    override fun removeView(view: View?) =
        throw UnsupportedOperationException("AnkoContext does not remove views")
}

/** Thrown when views are attached to something that cannot hold them. */
class AnkoException(message: String = "") : RuntimeException(message)
