/*
 * A one-argument action for the places screen that stores a list of places, chosen by caseIndex.
 * Case 0 logs a places_heading event with the screen's trace id, maps each element with
 * MappingFunction and passes each result to a DepartureActionFunction over the presenter's
 * database; any other value writes the list in its order through SavePlacesTask.
 */
package app.myplaces

import no.calvadex.mobile.R
import app.account.DepartureActionFunction
import analytics.Analytics as DimenUtils
import app.stops.LambdaConsumer
import app.stops.MappingFunction
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.settings.myplaces.myplaceslist.MyPlacesActivity
import rx.CoroutineLauncher

class PlacesSaver(
    val activity: MyPlacesActivity,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val list = p1 as List<Any>
                val traceId = activity.traceId
                val string = activity.getString(R.string.places_heading)
                DimenUtils.logTravelPlannerEvent(activity, string, traceId)
                val presenter = activity.presenter
                val database = presenter.database
                val observable = Observable.fromIterable(list)
                    .map(MappingFunction(5))
                val task = DepartureActionFunction(database, 29)
                val completable = observable.doOnNext(
                    LambdaConsumer(
                        task,
                        8
                    )
                ).ignoreElements()
                val disposable = CoroutineLauncher.applyCompletableSchedulers(completable).subscribe()
                // Added to the presenter's disposables, so presenter.detach clearing them stops
                // the work if it is still running.
                disposable.addTo(presenter.disposables)
                return Unit
            }
            else -> {
                // In the default wiring this case is onSortingSaved, which ReorderCallback calls
                // with the places in their dragged order.
                val list = p1 as List<MyPlace>
                val presenter = activity.presenter
                SavePlacesTask(presenter.database, list).execute()
                return Unit
            }
        }
    }
}
