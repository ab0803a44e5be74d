package app.push

import android.content.Context
import coroutines.CoroutineLauncher
import kotlin.Function2 as ComposableFunction2
import app.datastore.AppComponents
import no.calvadex.mobile.db.AppDatabase

object DatabaseResetCoroutine {

    suspend fun run(
        context: Context,
        dataStoreManager: AppComponents,
        followUp: ComposableFunction2<*, *, *>,
    ): Any? {
        // The database is opened (if it isn't yet) before the follow-up runs, so the follow-up
        // can use it.
        AppDatabase.resetAndReload(context, dataStoreManager, null)
        return CoroutineLauncher.execute(context, followUp)
    }
}
