package rx

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Moves Rx work off the main thread: it runs on the IO scheduler and reports on the main thread. */
object CoroutineLauncher {
    @JvmStatic
    fun <T> applySingleSchedulers(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun applyCompletableSchedulers(completable: Completable): Completable =
        completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** The single runs on the IO scheduler and delivers on the main thread. */
fun <T> Single<T>.wrapSingle(): Single<T> = CoroutineLauncher.applySingleSchedulers(this)
