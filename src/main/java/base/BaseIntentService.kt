package base

import android.app.IntentService
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import no.calvadex.mobile.service.AppDatabaseMigratorForegroundService

/**
 * Base of AppDatabaseMigratorForegroundService that does its injection, as the Hilt bases of the
 * screens do theirs: when the service is created, its data-store manager is taken from the
 * application's component, before the service handles its first intent.
 */
@Suppress("DEPRECATION")
abstract class BaseIntentService : IntentService("AppDatabaseMigratorForegroundService") {
    private var injected = false

    override fun onCreate() {
        inject()
        super.onCreate()
    }

    /** Sets the service's injected fields once; later calls do nothing. */
    fun inject() {
        if (injected) {
            return
        }
        injected = true
        val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        (this as AppDatabaseMigratorForegroundService).dataStoreManager = component.createSessionRepository()
    }
}
