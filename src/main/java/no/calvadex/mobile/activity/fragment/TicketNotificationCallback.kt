/*
 * Acts as a one-argument callback for TicketNotificationSettingsFragment whose behavior depends on
 * mode. Mode 0 receives the notification option list, refreshes the info card and then passes the
 * list on. Other modes try to start a view intent and log any exception instead of rethrowing it.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Intent
import android.net.Uri
import kotlin.jvm.internal.Lambda
import app.ui2.AppLog
import no.calvadex.mobile.view.module.CardNotificationPanel
import notification.options.NotificationOption

// Mode 0 handles changed notification settings, every other mode a click on the info card.
class TicketNotificationCallback
internal constructor(
  private val fragment: TicketNotificationSettingsFragment,
  private val mode: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(obj: Any?): Any? {
    when (mode) {
      0 -> {
        @Suppress("UNCHECKED_CAST") val list = obj as List<NotificationOption>?
        fragment.setupNotificationInfoCard()
        // A null list fails here with NullPointerException, after the card has already been
        // refreshed.
        fragment.onNotificationSettingsChanged(list!!)
      }
      else -> {
        obj as CardNotificationPanel
        try {
          fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("")))
        } catch (e: Exception) {
          AppLog.logError(
            TicketNotificationSettingsFragment.TAG,
            "Displaying notification information failed",
            e,
          )
        }
      }
    }
    return Unit
  }
}
