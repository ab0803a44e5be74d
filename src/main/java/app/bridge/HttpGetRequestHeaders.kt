package app.bridge

import com.google.firebase.crashlytics.internal.network.HttpGetRequest

/**
 * The header map of a Crashlytics GET request, which the library keeps private and only adds to
 * through `header()`; headers put here go out with the request.
 */
@Suppress("UNCHECKED_CAST")
val HttpGetRequest.headers: MutableMap<String, String>
    get() = HttpGetRequest::class.java.getDeclaredField("headers")
        .apply { isAccessible = true }
        .get(this) as MutableMap<String, String>
