package no.calvadex.mobile.application

import com.google.firebase.FirebaseApp

/**
 * The manifest's application as a device starts it: there FirebaseInitProvider starts FirebaseApp
 * before Application.onCreate, and Robolectric starts no manifest provider, so this does that step
 * first. The console runs on it.
 */
class StartApplication : DataApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
