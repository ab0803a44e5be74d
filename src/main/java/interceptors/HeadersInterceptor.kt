package interceptors

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the client identification the journey planner and map services expect to every request
 * of the shared HTTP clients, the same name the app's direct journey planner connection sends.
 */
class HeadersInterceptor(@JvmField val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("ET-Client-Name", "example-ticket-client")
            .build()
        return chain.proceed(request)
    }
}
