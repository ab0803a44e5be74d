package app.layout

import android.content.Context
import org.jetbrains.anko.AnkoContext

/** Hosts for list rows built in code: the views made in one are built for [AnkoContext.owner]. */
object ComposeHosts {
    /** A building context with [context] for a row of [owner] (the list it goes into). */
    fun <T> createHost(context: Context, owner: T): AnkoContext<T> = AnkoContext.create(context, owner)
}
