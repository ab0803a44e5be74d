/*
 * Handles a tap on a card notification panel by turning the statistics card off and refreshing the
 * list. It registers a shared preference change listener on "backup_preference", then sets
 * "Statistics.DoNotShowCardAgain" to true. Next it clears and refreshes the header state and posts
 * a scroll of the list. When action is 0 it also opens the statistics settings screen.
 */
package app.ticket.list

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.context.AppHelpers
import app.context.UiUtils
import app.datastore.AppComponents
import prefs.PreferenceChangeListener
import app.tasks.ScrollRunnable
import no.calvadex.mobile.activity.StatisticsSettingsActivity
import no.calvadex.mobile.view.module.CardNotificationPanel

class CardActionListener(
    private val ctx: Context,
    private val state: HeaderState,
    private val appState: AppComponents,
    private val listView: RecyclerView,
    private val now: Boolean,
    private val action: Int,
) : (CardNotificationPanel) -> Unit {
    override fun invoke(panel: CardNotificationPanel) {
        val p = ctx.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        // The listener is built once and kept in UiUtils.preferenceListener, so every later tap
        // reuses it.
        val listener =
            UiUtils.preferenceListener ?: PreferenceChangeListener(
                if (ctx is ContextWrapper) {
                    ctx.applicationContext
                } else {
                    ctx
                },
                0,
            ).also { UiUtils.preferenceListener = it }
        // It is registered before the flag is written, so a change made through p on the next line
        // can be reported to it.
        p.registerOnSharedPreferenceChangeListener(listener)
        AppHelpers.putBoolean(p, "Statistics.DoNotShowCardAgain", true)
        state.view = null
        state.update(appState, listView, now)
        listView.post(ScrollRunnable(20, state, listView))
        if (action == 0) {
            ctx.startActivity(
                Intent(
                    ctx,
                    StatisticsSettingsActivity::class.java,
                ),
            )
        }
    }
}
