package app.view

import android.content.Context
import android.view.View
import org.jetbrains.anko.AnkoContext

/** The context that views built in code for this host are made with. */
fun AnkoContext<*>.contextOf(): Context = ctx

/** Adds [view], built in code, to this host as the view it holds. */
fun AnkoContext<*>.addTo(view: View) {
    addView(view, null)
}

/** The left and right padding, set together; reads the left one. */
var View.horizontalPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

/** The top and bottom padding, set together; reads the top one. */
var View.verticalPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, value)
