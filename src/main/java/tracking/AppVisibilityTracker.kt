package tracking

/**
 * Whether the app is in the foreground; lifecycle start and stop events set it (see
 * app.compose.LifecycleEventListener).
 */
class AppVisibilityTracker {
    // Written on the main thread by the lifecycle callbacks and read from other threads.
    @Volatile
    var isInForeground: Boolean = false
}
