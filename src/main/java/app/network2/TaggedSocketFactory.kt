/*
 * Wraps another SocketFactory so that each socket it hands out is tagged for Android traffic
 * accounting. Every createSocket overload passes its arguments unchanged to the delegate, then
 * sets the calling thread's stats tag and tags the returned socket before handing it back.
 */
package app.network2

import android.net.TrafficStats
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Wrapper around [SocketFactory] which tags every socket it opens for
 * network traffic statistics.
 */
class TaggedSocketFactory(@JvmField val delegate: SocketFactory) : SocketFactory() {

    override fun createSocket(): Socket {
        return delegate.createSocket().also {
            // The thread tag is set after the delegate has built the socket, and it stays set on
            // the calling thread after this returns, so later traffic from that thread carries the
            // same tag.
            TrafficStats.setThreadStatsTag(1337)
            TrafficStats.tagSocket(it)
        }
    }

    override fun createSocket(host: String, port: Int): Socket {
        return delegate.createSocket(host, port).also {
            TrafficStats.setThreadStatsTag(1337)
            TrafficStats.tagSocket(it)
        }
    }

    override fun createSocket(host: String, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return delegate.createSocket(host, port, localAddress, localPort).also {
            TrafficStats.setThreadStatsTag(1337)
            TrafficStats.tagSocket(it)
        }
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return delegate.createSocket(host, port).also {
            TrafficStats.setThreadStatsTag(1337)
            TrafficStats.tagSocket(it)
        }
    }

    override fun createSocket(host: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return delegate.createSocket(host, port, localAddress, localPort).also {
            TrafficStats.setThreadStatsTag(1337)
            TrafficStats.tagSocket(it)
        }
    }
}
