/*
 * Initializes the app database, obtains the AppDatabase through the Hilt entry point, and the
 * first time it runs inserts two TblMyPlace rows whose names come from string resources.
 */
package no.calvadex.mobile.application

import android.content.Context
import app.db.tables.TblMyPlace
import app.di.AppComponent
import dagger.hilt.android.EntryPointAccessors
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.db.AppDatabase

class DatabaseInitializer(val application: DataApplication) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        AppDatabase.lock.initDatabase(application.applicationContext, application.dataStoreManager, null)
        val dao = (EntryPointAccessors.fromApplication(
                application.applicationContext, DataApplication.Marker::class.java) as AppComponent).databaseProvider.get() as AppDatabase
        val prefs = application.getSharedPreferences("myPlaces", Context.MODE_PRIVATE)
        // The flag is written only after both inserts, so if an insert throws, the seeding is
        // retried on the next run.
        if (!prefs.getBoolean("myPlacesSetUpKey", false)) {
            dao.getTicketDao().insert(TblMyPlace(null, application.getString(2131952209), null, 5))
            dao.getTicketDao().insert(TblMyPlace(null, application.getString(2131953103), null, 5))
            prefs.edit().putBoolean("myPlacesSetUpKey", true).apply()
        }
        return Unit
    }
}
