/*
 * An Rx Action that saves the tab position under "tabPosition" in the private "searchPrefs"
 * preferences; apply() writes it asynchronously.
 */
package no.calvadex.mobile.reise.search

import android.content.Context
import io.reactivex.functions.Action

class TabPositionSaver(private val presenter: SearchPresenter, private val tabPosition: Int) : Action {
    override fun run() {
        presenter.view.
                context.getSharedPreferences("searchPrefs", Context.MODE_PRIVATE).
                edit().putInt("tabPosition", tabPosition).apply()
    }
}
