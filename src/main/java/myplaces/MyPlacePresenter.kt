/*
 * Holds db, traceId and a CompositeDisposable; view must be assigned before it is read, or the
 * read throws.
 */
package myplaces

import io.reactivex.disposables.CompositeDisposable
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

class MyPlacePresenter(val db: AppDatabase, val traceId: TraceId) {

    val disposables = CompositeDisposable()

    lateinit var view: EditMyPlaceView
}
