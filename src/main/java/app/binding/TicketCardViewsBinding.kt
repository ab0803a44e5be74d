package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import viewbinding.ViewBinding

/**
 * The views of a ticket card (ticket_summary_panel), in the order the card looks them up: the
 * shimmering [body] shown while the ticket is valid, the check mark ([header]), the inspection
 * button, the clickable [card], the zone [details] line, the card's [root], and the [subtitle],
 * [title] and [divider] texts.
 */
class TicketCardViewsBinding(
    val body: View,
    val header: ImageView,
    val inspectionButton: MaterialButton,
    val card: MaterialCardView,
    val details: TextView,
    val root: MaterialCardView,
    val subtitle: TextView,
    val title: TextView,
    val divider: TextView,
) : ViewBinding
