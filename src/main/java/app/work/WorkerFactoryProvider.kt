package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one kind of worker; [WorkerFactoryMap] holds one of these for each worker class.
 */
interface WorkerFactoryProvider {
    fun createWorker(appContext: Context, parameters: WorkerParameters): ListenableWorker
}
