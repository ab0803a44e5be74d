/*
 * Builds the Intent that opens SituationActivity and puts the given deviations list into it as an
 * extra.
 */
package app.deviations

import android.content.Context
import android.content.Intent
import no.calvadex.mobile.reise.deviations.SituationActivity

object SituationIntent {

    @JvmStatic
    fun createIntent(context: Context, deviations: List<*>): Intent {
        return Intent(context, SituationActivity::class.java).apply {
            // The list is copied into an ArrayList so that the extra is a Serializable value.
            putExtra("deviations", ArrayList(deviations))
        }
    }
}
