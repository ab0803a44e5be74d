/*
 * Receives the result of an ExceptionRequest and, depending on the route given at construction,
 * either opens a ticket or fills a ticket card with action buttons. Route 0 expects a
 * LauncherFragment target and a ticket id string as param. It opens the matching validated ticket,
 * or the purchase list when the ticket is missing or the request fails. Any other route expects a
 * TicketCardPanel target and a ViewTicketHolder param; it builds one ClickableRow for each
 * supported PurchaseOption and hands the rows to the panel.
 */
package no.calvadex.mobile.activity.fragment

import app.ui5.ViewTicketActions
import android.content.Context
import component.GeneratedComponentOwner
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.view.module.ClickableRow
import no.calvadex.mobile.view.module.TicketCardPanel
import network.request.ExceptionRequest
import androidx.core.content.ContextCompat as ColorResources
import app.ticket.PurchaseOption
import app.ticket2.ValidatedTicket
import no.calvadex.mobile.activity.fragment.ViewTicketHolder as OptionsHandler

class TicketCardButtonsCallback : ExceptionRequest {
  private val context: Context
  private val target: GeneratedComponentOwner
  private val param: Any?
  // 0: open a ticket from LauncherFragment, otherwise: fill the buttons of a TicketCardPanel
  private val route: Int

  constructor(
      context: Context,
      target: GeneratedComponentOwner,
      param: Any?,
      route: Int
  ) : super(0, context, false) {
    this.context = context
    this.target = target
    this.param = param
    this.route = route
  }

  /**
   * Route 0 treats an error the same as a missing ticket by opening the purchase list; other
   * routes only log the error, so setButtons is not called.
   */
  public override fun onAppError(exception: AppException) {
    when (route) {
      0 -> {
        val intent = ListPurchasesFragment.createIntent(context)
        (target as LauncherFragment).startActivity(intent)
      }
      else ->
          AppLog.logError(
              "no.calvadex.mobile.view.module.TicketCardPanel",
              "Could not identify avail. options",
              exception
          )
    }
  }

  public override fun onData(data: Any?) {
    when (route) {
      0 -> {
        data as List<ValidatedTicket>
        // The first ticket whose id equals param is chosen; a null param matches only a null
        // ticket id, and an empty list yields null.
        val ticket = data.firstOrNull { it.secureRaw.ticketId() == param as String? }
        val view = target as LauncherFragment
        if (ticket != null) {
          val intent = ViewTicketIntents.createIntent(context, ticket)
          view.startActivity(intent)
        } else {
          val intent = ListPurchasesFragment.createIntent(context)
          view.startActivity(intent)
        }
      }
      else -> {
        data as List<PurchaseOption>
        // Buttons follow the fixed order of the checks below, not the order of data, and duplicate
        // entries in data add no extra button.
        val buttons = arrayListOf<ClickableRow>()
        val callback = param as OptionsHandler

        // Each option passes the holder with its own number, from 1 for CANCEL through 7 for
        // REPEAT_PURCHASE.
        if (data.contains(PurchaseOption.CANCEL)) {
          addStandardButton(
              buttons,
              context,
              R.string.cancel_ticket,
              R.color.ticket_title,
              R.drawable.ic_close,
              ViewTicketActions(callback, 1)
          )
        }

        if (data.contains(PurchaseOption.SET_EXPIRATION_DATE)) {
          addStandardButton(
              buttons,
              context,
              R.string.set_expiration_date,
              R.color.ticket_title,
              R.drawable.ic_close,
              ViewTicketActions(callback, 2)
          )
        }

        if (data.contains(PurchaseOption.CHANGE_START_DATE)) {
          addStandardButton(
              buttons,
              context,
              R.string.change_start_date,
              R.color.primary,
              R.drawable.ic_edit,
              ViewTicketActions(callback, 3)
          )
        }

        // START_NOW is the only option that calls addButton directly, which gives it a green
        // background instead of the standard gray.
        if (data.contains(PurchaseOption.START_NOW)) {
          addButton(
              buttons,
              context,
              R.string.set_startdate_to_now,
              R.color.green,
              R.drawable.ic_checkmark_circle,
              R.color.green_lite_bg,
              ViewTicketActions(callback, 4)
          )
        }

        if (data.contains(PurchaseOption.CHANGE_ZONES)) {
          addStandardButton(
              buttons,
              context,
              R.string.change_zones,
              R.color.primary,
              R.drawable.ic_zone,
              ViewTicketActions(callback, 5)
          )
        }

        if (data.contains(PurchaseOption.ADDITIONAL_TICKET)) {
          addStandardButton(
              buttons,
              context,
              R.string.add_ticket_to_program,
              R.color.primary,
              R.drawable.ic_zone,
              ViewTicketActions(callback, 6)
          )
        }

        if (data.contains(PurchaseOption.REPEAT_PURCHASE)) {
          addStandardButton(
              buttons,
              context,
              R.string.buy_new_ticket,
              R.color.primary,
              R.drawable.ic_ticket,
              ViewTicketActions(callback, 7)
          )
        }

        (target as TicketCardPanel).setButtons(buttons)
      }
    }
  }

  companion object {
    /**
     * Standard rows differ from addButton only in using the gray20Percent background.
     */
    fun addStandardButton(
        items: ArrayList<ClickableRow>,
        context: Context,
        label: Int,
        textColor: Int,
        icon: Int,
        callback: Function0<Unit>
    ) {
      addButton(
          items,
          context,
          label,
          textColor,
          icon,
          R.color.gray20Percent,
          callback
      )
    }

    /**
     * Applies textColor to both the label and the icon, sets a ClickInvoker wrapping callback as
     * the click listener, and appends the row to items.
     */
    fun addButton(
        items: ArrayList<ClickableRow>,
        context: Context,
        label: Int,
        textColor: Int,
        icon: Int,
        backgroundColor: Int,
        callback: Function0<Unit>
    ) {
      val button = ClickableRow(context)
      // Both backgroundColor and textColor are colour resource ids, not colour ints; getColor
      // resolves them and throws Resources.NotFoundException for an unknown id.
      button.setBackgroundColor(context.getColor(backgroundColor))
      button.setLabel(label)
      button.setLabelColor(context.getColor(textColor))
      button.setIconColor(context.getColor(textColor))
      button.setLeftIcon(ColorResources.getDrawable(context, icon))
      button.setOnClickListener(ClickInvoker(callback, 1))
      items.add(button)
    }
  }
}
