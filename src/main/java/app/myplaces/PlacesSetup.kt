/*
 * A no-argument action for the places screen chosen by caseIndex: 0 logs an add_place event with
 * the screen's trace id and calls the screen's addPlaceClickListener; any other value returns a
 * new MyPlacesAdapter.
 */
package app.myplaces

import no.calvadex.mobile.R
import analytics.Analytics as DimenUtils
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.reise.settings.myplaces.myplaceslist.MyPlacesActivity

class PlacesSetup(
    val activity: MyPlacesActivity,
    val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val traceId = activity.traceId
                val string = activity.getString(R.string.add_place)
                DimenUtils.logTravelPlannerEvent(activity, string, traceId)
                activity.addPlaceClickListener()
                return Unit
            }
            else -> {
                // Wired like MyPlacesAdapter's secondary constructor: the add row gets case 0
                // here, item changes get PlacesSaver case 0, and a saved order case 1.
                return MyPlacesAdapter(
                    activity,
                    activity.traceId,
                    PlacesSetup(activity, 0),
                    PlacesSaver(activity, 0),
                    PlacesSaver(activity, 1)
                )
            }
        }
    }
}
