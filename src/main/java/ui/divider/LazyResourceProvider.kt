/*
 * Produces one value on demand, chosen by kind, and is passed to lazy: 0 gives the theme's
 * horizontal divider drawable, 1 the user_preferences store, 2 the statistics consent as Compose
 * state, 3 a pixel size, any other kind the layout inflater.
 */
package ui.divider

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.compose.runtime.mutableStateOf
import common.ListenerHolder
import dimens.dimensionPixelSize
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.R
import prefs.preferenceStore
import prefs.PreferenceChangeListener
import statistics.StatisticsConsent as StatisticsPreferences

class LazyResourceProvider(val kind: Int, val context: Context) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Recycling in finally releases the TypedArray even when getDrawable throws; a theme
        // without the attribute yields null.
        0 -> context.obtainStyledAttributes(intArrayOf(android.R.attr.horizontalDivider)).run {
            try {
                getDrawable(0)
            } finally {
                recycle()
            }
        }
        1 -> context.preferenceStore("user_preferences")
        2 -> {
            // Read the statistics consent once and keep it in sync with preference changes
            if (StatisticsPreferences.accepted == null) {
                val sharedPreferences = context.getSharedPreferences("backup_preference", 0)
                // The listener is built once and shared through ListenerHolder, yet registered
                // again each time the consent is still unread.
                if (ListenerHolder.listener == null) {
                    // A ContextWrapper is swapped for its application context, so the long-lived
                    // listener does not keep the passed context.
                    val appContext = if (context is ContextWrapper) context.applicationContext else context
                    ListenerHolder.listener = PreferenceChangeListener(appContext, 0)
                }
                sharedPreferences.registerOnSharedPreferenceChangeListener(ListenerHolder.listener)
                // A missing key counts as accepted.
                StatisticsPreferences.accepted = sharedPreferences.getBoolean("Statistics.Accepted", true)
            }
            // Each call wraps the cached value in a new state holder.
            mutableStateOf(StatisticsPreferences.accepted as Boolean)
        }
        3 ->  dimensionPixelSize(R.dimen.icon_size_medium, context)
        else -> context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
