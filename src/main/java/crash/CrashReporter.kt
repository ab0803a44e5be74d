package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The app's way to the crash reporter (Firebase Crashlytics) of the default Firebase app. */
object CrashReporter {
    /** The reporter; throws IllegalStateException while Firebase is not initialized. */
    @JvmStatic
    fun instance(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}
