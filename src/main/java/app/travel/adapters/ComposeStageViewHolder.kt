package app.travel.adapters

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.recyclerview.widget.RecyclerView
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.reise.model.entur.Place
import java.time.ZonedDateTime

/**
 * A travel stage row drawn with Compose: the stage's places and departure, the ticket actions the
 * stage can be bought with once the trip check answered ([stops], the action ids; null while
 * unknown or after a failed check), whether the row shows them expanded ([expandedState]) and the
 * heading and message above them ([messageData]); the row's content reads the two states.
 */
class ComposeStageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var stops: List<Int>? = null
    var fromPlace: Place? = null
    var toPlace: Place? = null
    var departureTime: ZonedDateTime? = null

    val expandedState: StageState<Boolean> = StageState(false)
    val messageData: StageState<TextAndMessage?> = StageState(null)

    /** A value the row's Compose content reads ([state]); [update] sets it, which redraws the row. */
    class StageState<T>(initial: T) {
        val state: MutableState<T> = mutableStateOf(initial)

        fun update(value: T) {
            state.value = value
        }
    }
}
