package constants

/** Names shared by the crash reporting code. */
object Constants {
    /** The log tag of the crash reporter's messages. */
    const val TAG = "FirebaseCrashlytics"
}
