/*
 * Sends the result of a request to one of three screens, chosen by kind: a launcher ticket lookup,
 * a ticket renewal, or the action buttons of a pickup code view. onData handles a result and
 * onAppError a failure. Both branch on the same kind and cast target and argument to the types
 * that kind expects. The first constructor stores a context and a controller and lets the caller
 * pick the kind. The second constructor always uses renewal and keeps a fragment and an optional
 * Long.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import androidx.lifecycle.LiveData
import app.ui2.AppLog
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.view.module.ClickableRow
import app.datetime.picker.ObserverAdapter
import network.request.ExceptionRequest
import androidx.core.content.ContextCompat as ColorResources
import app.ticket2.TicketWrapper
import app.ticket.TicketAction
import app.ticket.TicketActionLambda

class FragmentCallbacks2 : ExceptionRequest {

    // 0: launcher ticket lookup, 1: ticket renewal, other: pickup code actions.
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    @JvmField
    val argument: Any?

    constructor(context: Context, base: FragmentControllerBase, kind: Int) : super(0, context, false) {
        // For kind 0 the argument must be a LauncherFragment, and for any kind other than 0 or 1
        // it must be a ViewPickupCodeFragment, because the callbacks cast it to those types.
        this.kind = kind
        target = context
        argument = base
    }

    constructor(context: Context, fragment: RenewTicketFragment, config: Long?) : super(0, context, false) {
        kind = 1
        target = fragment
        argument = config
    }

    override fun onData(data: Any?) {
        when (kind) {
            0 -> {
                val list = data as List<*>
                // Only a list of exactly one ticket opens that ticket. An empty list or one with
                // two or more tickets opens the purchases list instead.
                if (list.size == 1) {
                    val ticket = list.first() as TicketWrapper
                    val context = target as Context
                    (argument as LauncherFragment).startActivity(
                        ViewTicketIntents.createIntent(context, ticket)
                    )
                } else {
                    (argument as LauncherFragment).startActivity(
                        ListPurchasesFragment.createIntent(target as Context)
                    )
                }
            }
            1 -> {
                val flow = data as LiveData<*>
                val fragment = target as RenewTicketFragment
                // Observing with the view lifecycle owner ties the subscription to the fragment's
                // view rather than to the fragment itself.
                val owner = fragment.viewLifecycleOwner
                val config = argument as Long?
                val callback = TicketActionLambda(21, fragment, config)
                flow.observe(owner, ObserverAdapter(7, callback))
            }
            else -> {
                val actions = data as List<*>
                // Rows are added in a fixed order (share, cancel, repeat purchase) with click
                // actions numbered 1 to 3. If none of these actions is present, an empty list is
                // still passed to setButtons.
                val rows = ArrayList<ClickableRow>()
                if (actions.contains(TicketAction.SHARE)) {
                    addButtonRow(
                        rows,
                        target as Context,
                        2131952873,
                        2131100601,
                        2131231384,
                        PickupCodeClickAction(argument as ViewPickupCodeFragment, 1)
                    )
                }
                if (actions.contains(TicketAction.CANCEL)) {
                    addButtonRow(
                        rows,
                        target as Context,
                        2131951752,
                        2131100620,
                        2131231434,
                        PickupCodeClickAction(argument as ViewPickupCodeFragment, 2)
                    )
                }
                if (actions.contains(TicketAction.REPEAT_PURCHASE)) {
                    addButtonRow(
                        rows,
                        target as Context,
                        2131952807,
                        2131100601,
                        2131231442,
                        PickupCodeClickAction(argument as ViewPickupCodeFragment, 3)
                    )
                }
                (argument as ViewPickupCodeFragment).binding.buttonList.setButtons(rows)
            }
        }
    }

    override fun onAppError(exception: AppException) {
        when (kind) {
            0 -> {
                // A failed lookup ends on the same purchases list that an empty or multi-ticket
                // result leads to.
                val intent = ListPurchasesFragment.createIntent(target as Context)
                (argument as LauncherFragment).startActivity(intent)
            }
            1 -> {
                (target as RenewTicketFragment).dialogController.showError(exception, 3030)
            }
            else -> {
                // In this case a failure is only logged, and the button list is not touched.
                AppLog.logErrorThrowable(
                    ViewPickupCodeFragment.TAG,
                    "Could not identify avail. options",
                    exception
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun addButtonRow(
            rows: ArrayList<ClickableRow>,
            context: Context,
            labelRes: Int,
            colorRes: Int,
            iconRes: Int?,
            callback: () -> Unit
        ) {
            val row = ClickableRow(context)
            row.setLabel(labelRes)
            // The label and the icon are tinted from the same colour resource.
            row.setLabelColor(context.getColor(colorRes))
            // A null icon throws here, after the label is set but before the row is added, so rows
            // is left unchanged.
            val iconId = iconRes!!
            row.setIconColor(context.getColor(colorRes))
            row.setLeftIcon(ColorResources.getDrawable(context, iconId))
            row.setOnClickListener(ClickInvoker(callback, 0))
            rows.add(row)
        }
    }
}
