package app.tips

import android.content.Context
import android.widget.Toast

/**
 * Shows [tip] as a toast the first time it is asked for; the tip's text is remembered in the
 * "tips" preferences, so later calls show nothing.
 */
fun showTipOnce(context: Context, tip: String) {
    val prefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE)
    val key = "shown.$tip"
    if (prefs.getBoolean(key, false)) {
        return
    }
    Toast.makeText(context, tip, Toast.LENGTH_LONG).show()
    prefs.edit().putBoolean(key, true).apply()
}
