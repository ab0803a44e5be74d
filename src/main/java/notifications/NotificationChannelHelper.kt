package notifications

import android.app.NotificationChannel
import androidx.annotation.RequiresApi

/**
 * The settings the traffic notification channels share, applied around the caller's own light
 * colour: lights on before it, vibration on after it.
 */
@RequiresApi(26)
object NotificationChannelHelper {
    /**
     * Called before each channel is made. Channels need nothing set up beforehand (the factory
     * makes them whole), so this does no work; it stays as the step the callers take.
     */
    @JvmStatic
    fun prepareChannel() = Unit

    /** Turns the channel's notification light on, so the light colour set next shows. */
    @JvmStatic
    fun applyDefaults(channel: NotificationChannel) {
        channel.enableLights(true)
    }

    /** Lets the channel's notifications vibrate. */
    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.enableVibration(true)
    }
}
