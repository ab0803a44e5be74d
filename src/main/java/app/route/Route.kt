/*
 * Value type for one connection route: two routes are equal only when their address, proxy and
 * socket address all match, and hashCode uses the same three fields.
 */
package app.route

import java.net.InetSocketAddress
import okhttp3.Address as Address2
import java.net.Proxy

/**
 * A route to a server: its address, proxy and socket address.
 */
class Route(
    val address: Address2,
    val proxy: Proxy?,
    val socketAddress: InetSocketAddress
) {
    override fun equals(other: Any?): Boolean =
        other is Route &&
            other.address == address &&
            other.proxy == proxy &&
            other.socketAddress == socketAddress

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        // A null proxy adds 0, so routes without a proxy still hash the same way.
        result = 31 * result + (proxy?.hashCode() ?: 0)
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    /**
     * Only the socket address is printed. The address and proxy are left out.
     */
    override fun toString(): String = "Route{$socketAddress}"
}
