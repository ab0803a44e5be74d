package app.channels

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.annotation.RequiresApi

/**
 * The app's notification channels, as the notification settings check whether the user blocked
 * one. Each channel is the one whose system settings the matching settings row opens.
 */
object NotificationChannels {
    /** The sticky ticket notification's channel (the valid tickets). */
    private const val STICKY = "tickets_valid"

    /** The agreements' channel. */
    private const val PRIMARY = "agreements"

    /** The expiring tickets' channel. */
    private const val SECONDARY = "tickets_expiration"

    @RequiresApi(26)
    fun stickyChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(STICKY)

    @RequiresApi(26)
    fun primaryChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(PRIMARY)

    @RequiresApi(26)
    fun secondaryChannel(manager: NotificationManager): NotificationChannel? = manager.getNotificationChannel(SECONDARY)
}
