package location

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import model.LocationCardState

/**
 * What the location card's button acts on (TicketActionLambda kind 28): the screen's [fragment],
 * the card's current [state] and the [pendingState] a retry restores, the location permission's
 * [permissionLauncher], and the steps the button starts by the state's status (a new location
 * request, a settings screen for a result). The screen that shows the card implements it; the
 * tree shows no such screen yet.
 */
interface LocationCardController {
    val fragment: Fragment

    /** The state the card shows; null before it first shows one. */
    val state: LocationCardState?

    /** The state the card returns to when a retry finds the error recoverable. */
    val pendingState: LocationCardState

    /** The location permission's request, launched with the permission's name. */
    val permissionLauncher: ActivityResultLauncher<String>

    /** Shows [state] on the card. */
    fun updateState(state: LocationCardState)

    /** Asks for the user's location again. */
    fun requestLocation()

    /** Starts [intent] for a result under [requestCode], as the screen's fragment does. */
    fun startForResult(intent: Intent, requestCode: Int)
}
