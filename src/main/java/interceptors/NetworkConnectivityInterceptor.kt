package interceptors

import java.net.ConnectException
import java.net.UnknownHostException
import no.calvadex.mobile.reise.network.OfflineException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reports a request that reaches no server at all, neither its name nor a connection, as an
 * [OfflineException], so the screens can tell a device without a connection from other failures.
 */
class NetworkConnectivityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        try {
            chain.proceed(chain.request())
        } catch (e: UnknownHostException) {
            throw OfflineException()
        } catch (e: ConnectException) {
            throw OfflineException()
        }
}
