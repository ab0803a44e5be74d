package util

import javax.net.SocketFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** The app's HTTP client set-up, shared by the clients that the component builds. */
object HttpClients {
    /**
     * A client builder that adds the request headers first and then checks connectivity, and
     * opens its sockets through [socketFactory].
     */
    @JvmStatic
    fun newBuilder(headersInterceptor: Interceptor, connectivityInterceptor: Interceptor, socketFactory: SocketFactory): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .addInterceptor(headersInterceptor)
            .addInterceptor(connectivityInterceptor)
            .socketFactory(socketFactory)
}
