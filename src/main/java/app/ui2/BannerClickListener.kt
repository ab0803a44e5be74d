/*
 * Handles a tap on a banner by starting a different activity depending on type. Type 0 uses a dial
 * URI from IconLoader, type 1 opens a local activity, and the else branch launches an installed
 * app or falls back to its store page. Only the else branch builds a trace id, and it logs an
 * analytics event after one of those activities has been started.
 */
package app.ui2

import util.StringUtils
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.concurrency.IconLoader
import androidx.core.content.ContextCompat
import no.calvadex.mobile.activity.ListInvalidPurchasesActivity
import no.calvadex.mobile.restful.TraceId
import analytics.Analytics as DimenUtils

/**
 * Type 0 dials, type 1 lists invalid purchases, and any other value opens or installs
 * no.calvadex.reise.
 */
class BannerClickListener(
    val type: Int,
    val context: Context,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                context.startActivity(
                    Intent("android.intent.action.DIAL").apply {
                        data = IconLoader.dialUri(
                            this@BannerClickListener.context,
                        )
                    },
                )
            }

            1 -> {
                context.startActivity(
                    Intent(
                      this.context,
                        ListInvalidPurchasesActivity::class.java,
                    ),
                )
            }

            else -> {
                // The trace id is built before any activity starts so that the event logged below
                // can carry it.
                val traceId = TraceId(
                    StringUtils.buildTraceId(
                        StringBuilder("kkdroid-"),
                    ),
                )

                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which selects the store fallback.
                val launchIntent = context.applicationContext
                    .packageManager
                    .getLaunchIntentForPackage("no.calvadex.reise")

                if (launchIntent != null) {
                    ContextCompat.startActivity(view.context, launchIntent, null)
                } else {
                    // The market scheme needs a store app to handle it. If none does, the
                    // resulting ActivityNotFoundException moves on to the web address.
                    try {
                        ContextCompat.startActivity(
                            view.context,
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(
                                    "market://details?id=no.calvadex.reise&utm_source=rb-app-banner",
                                ),
                            ),
                            null,
                        )
                    } catch (_: ActivityNotFoundException) {
                        // This call is not guarded, so if no activity handles it the exception
                        // leaves onClick before the event is logged.
                        ContextCompat.startActivity(
                            view.context,
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=no.calvadex.reise&utm_source=rb-app-banner",
                                ),
                            ),
                            null,
                        )
                    }
                }
                // This is logged only on the else branch, with no extra parameters, whichever of
                // the three launches ran.
                DimenUtils.logEvent(
                    view.context,
                    traceId,
                    "ruter_ny_card_clicked",
                    emptyMap(),
                )
            }
        }
    }
}
