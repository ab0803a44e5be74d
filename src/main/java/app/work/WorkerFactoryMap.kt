package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * The WorkManager worker factory of the app: [factories] maps a worker's class name to the
 * provider of its [WorkerFactoryProvider]. A class it does not know gives null, so WorkManager
 * falls back to its default construction.
 */
class WorkerFactoryMap(private val factories: Map<String, Provider<WorkerFactoryProvider>>) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        factories[workerClassName]?.get()?.createWorker(appContext, workerParameters)
}
