package no.calvadex.mobile.exception

/**
 * Thrown instead of making a request when the device has no internet connection. Unchecked, so
 * coroutine bodies (Kotlin and Java alike) can throw it; callers tell it apart by type, also as
 * the cause of an [AppException].
 */
class NetworkUnavailableException : RuntimeException("No network connection")
