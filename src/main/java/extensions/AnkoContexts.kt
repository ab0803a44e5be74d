package extensions

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext

/** The context that views built in this Anko building context are made with. */
fun AnkoContext<*>.hostContext(): Context = ctx

/** Makes [view] the view this building context holds (the row's root view). */
fun AnkoContext<*>.setRootView(view: View) {
    addView(view, null)
}
