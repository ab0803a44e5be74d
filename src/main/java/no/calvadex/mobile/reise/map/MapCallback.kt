/*
 * Acts as one function object that routes a result to the presenter's view according to a fixed
 * index. Indexes 0, 2, 3 and 5 cast the argument to a bike rack, sale point or stop place and show
 * it. Indexes 1, 4 and 6 cast it to Throwable and report an AppError: code 101 for an
 * OfflineException, otherwise the code that the matching success branch clears (242, 234 or 229).
 * Any other index also expects a Throwable but returns an empty Observable instead of Unit.
 * presenter.view must already be assigned, and an argument of the wrong type fails with
 * ClassCastException.
 */
package no.calvadex.mobile.reise.map

import app.error.AppError
import io.reactivex.Observable
import no.calvadex.mobile.reise.model.entur.BikeRack
import no.calvadex.mobile.reise.model.entur.SalePoint
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.network.OfflineException

// caseIndex selects which success or error callback of the presenter this instance handles
class MapCallback(private val presenter: MapPresenter, private val caseIndex: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val bikeRacks = p1 as BikeRack
                presenter.view.getMarker(bikeRacks)
                presenter.view.onErrorResolved(242)
            }
            1 -> {
                val it = p1 as Throwable
                it.toString()
                if (it is OfflineException) {
                    presenter.view.onError(AppError(101))
                } else {
                    presenter.view.onError(AppError(242))
                }
            }
            2 -> {
                val salePoints = p1 as SalePoint
                // For a place that is not a bike rack, this call stores the rendered icon in the
                // presenter's cache; the returned icon is not used here.
                presenter.getMarker(salePoints)
            }
            3 -> {
                val salePoints = p1 as SalePoint
                presenter.view.getMarker(salePoints)
                presenter.view.onErrorResolved(234)
            }
            4 -> {
                val it = p1 as Throwable
                it.toString()
                if (it is OfflineException) {
                    presenter.view.onError(AppError(101))
                } else {
                    presenter.view.onError(AppError(234))
                }
            }
            5 -> {
                val stopPlaces = p1 as StopPlace
                // Every marker is cleared only when the count goes past 1000: 1001 existing
                // markers are dropped, but exactly 1000 are kept.
                if (presenter.view.getMapMarkers().size > 1000) {
                    presenter.view.removeAllMarkers()
                }

                presenter.view.onErrorResolved(229)
                presenter.view.getMarker(stopPlaces)
                // Quays are passed on only when the stop place has a non-null quays value.
                stopPlaces.quays?.let { presenter.view.drawQuaysIfCorrectZoomLevel(it) }
            }
            6 -> {
                val it = p1 as Throwable
                it.toString()
                if (it is OfflineException) {
                    presenter.view.onError(AppError(101))
                } else {
                    presenter.view.onError(AppError(229))
                }
            }
            else -> {
                val t = p1 as Throwable
                t.toString()
                return Observable.empty<Any>()
            }
        }
        return Unit
    }
}
