package C0

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The notification channels the app registers at start (API 26 and later), in compiled form: one
 * factory per channel, each taking the user-visible name, and the settings the caller applies to a
 * channel before it creates it. The ticket channels share the group [b].
 *
 * Channels with ids the tree names: "tickets_expiration" ([D]), "tickets_valid" ([a], the sticky
 * valid-ticket notification, quiet), "agreements" ([x]) and "progress" ([z], the database
 * migration's progress, quiet). The push messages post on the channel their payload names
 * (lowercased); the tree does not show those ids, so their channels take the names of the messages
 * they carry: "operating_status" ([q]), "situations" ([t]), "pickup_codes" ([v]) and
 * "renew_ticket" ([B]).
 */
@RequiresApi(26)
object T_2 {
    /** The ticket channels' group. */
    const val TICKETS_GROUP = "tickets"

    /**
     * Called before the group is made. Groups need nothing set up beforehand (the factory makes
     * them whole), so this does no work; it stays as the step the caller takes.
     */
    @JvmStatic
    fun e() = Unit

    /**
     * Called before each channel is made. Channels need nothing set up beforehand (the factories
     * make them whole), so this does no work; it stays as the step the caller takes.
     */
    @JvmStatic
    fun r() = Unit

    /** The ticket channels' group, under [name]. */
    @JvmStatic
    fun b(name: String): NotificationChannelGroup = NotificationChannelGroup(TICKETS_GROUP, name)

    /** The channel of the tickets about to expire. */
    @JvmStatic
    fun D(name: String): NotificationChannel = channel("tickets_expiration", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the sticky notification of the valid tickets; it stays quiet. */
    @JvmStatic
    fun a(name: String): NotificationChannel = channel("tickets_valid", name, NotificationManager.IMPORTANCE_LOW)

    /** The agreements' channel. */
    @JvmStatic
    fun x(name: String): NotificationChannel = channel("agreements", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the operating status messages. */
    @JvmStatic
    fun q(name: String): NotificationChannel = channel("operating_status", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the progress of long work (the database migration); it stays quiet. */
    @JvmStatic
    fun z(name: String): NotificationChannel = channel("progress", name, NotificationManager.IMPORTANCE_LOW)

    /** The channel of the traffic situation messages. */
    @JvmStatic
    fun t(name: String): NotificationChannel = channel("situations", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the pickup code messages. */
    @JvmStatic
    fun v(name: String): NotificationChannel = channel("pickup_codes", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the ticket renewal messages. */
    @JvmStatic
    fun B(name: String): NotificationChannel = channel("renew_ticket", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** Turns the channel's notification light on. */
    @JvmStatic
    fun g(channel: NotificationChannel) = channel.enableLights(true)

    /** Lets the channel's notifications vibrate. */
    @JvmStatic
    fun s(channel: NotificationChannel) = channel.enableVibration(true)

    /** Shows the channel's notifications as a badge on the launcher icon. */
    @JvmStatic
    fun u(channel: NotificationChannel) = channel.setShowBadge(true)

    /** Puts the channel in the ticket channels' group. */
    @JvmStatic
    fun w(channel: NotificationChannel) {
        channel.group = TICKETS_GROUP
    }

    /** Silences the channel: no sound. */
    @JvmStatic
    fun y(channel: NotificationChannel) = channel.setSound(null, null)

    /** Keeps the channel's notifications from vibrating. */
    @JvmStatic
    fun A(channel: NotificationChannel) = channel.enableVibration(false)

    /** Keeps the channel's notifications off the launcher icon's badge. */
    @JvmStatic
    fun C(channel: NotificationChannel) = channel.setShowBadge(false)

    private fun channel(id: String, name: String, importance: Int) = NotificationChannel(id, name, importance)
}
