package callbacks

import androidx.lifecycle.MutableLiveData
import no.calvadex.mobile.activity.fragment.ChangeZonesFragment

/**
 * A small callback that serves two callers, told apart by [kind]: kind 4 passes each value it is
 * given on to [target], the live data that follows a source (as the live-data observer binds it);
 * kind 11 tells the zone change screen ([target]) that the traveller changed the route, so it
 * checks again whether the next button applies.
 */
class DatePickCallback(private val target: Any, private val kind: Int) : () -> Unit, (Any?) -> Unit {

    /** The route changed (kind 11). */
    override fun invoke() {
        (target as ChangeZonesFragment).onUserUpdate()
    }

    /** A new value of the followed source (kind 4). */
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as MutableLiveData<Any?>).value = value
    }
}
