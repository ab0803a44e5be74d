/*
 * The steps of MyPlacesPresenter's subscriptions, chosen by caseIndex: 0 decides whether a new
 * place may be added, 1 orders the loaded list, 2 hands the places to the view as rows, and any
 * other value takes the error of a failed load. The presenter builds a fresh instance for each
 * step.
 */
package app.myplaces

import android.preference.PreferenceManager
import app.payment.MultiKeyComparator
import collections.CollectionUtils
import kotlin.jvm.internal.Lambda
import myplace.adapter.MyPlaceItem
import no.calvadex.mobile.reise.model.entur.MyPlace

class PresenterAction(
    val presenter: MyPlacesPresenter,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A new place can only be added while fewer than six exist.
                val size = (p1 as List<*>).size
                if (size < 6) {
                    presenter.view.startEditMyPlaceActivity()
                } else {
                    presenter.view.showTooManyMyPlacesAlert()
                }
                return Unit
            }
            1 -> {
                val list = p1 as List<MyPlace>
                val view = presenter.view
                // myPlacesSortingPref defaults to true, so lists are sorted until a finished drag
                // writes false.
                return if (PreferenceManager
                    .getDefaultSharedPreferences(view.context)
                    .getBoolean("myPlacesSortingPref", true)
                ) {
                    CollectionUtils.sortedWith(list, MultiKeyComparator(15))
                } else {
                    list
                }
            }
            2 -> {
                val list = p1 as List<MyPlace>
                val view = presenter.view
                // Each place is wrapped in a new MyPlaceItem, which the adapter's getItemViewType
                // shows as a place row.
                view.drawMyPlaces(list.map { MyPlaceItem(it) })
                return Unit
            }
            else -> {
                // The presenter passes case 3 for errors; this step returns Unit.
                val throwable = p1 as Throwable?
                throwable.toString()
                return Unit
            }
        }
    }
}
