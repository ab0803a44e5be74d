/*
 * Bottom sheet that shows ticket actions for one TicketWrapper. It reveals each action row only if
 * the ticket qualifies for it. In onCreate, it registers an offline snackbar and a password-error
 * controller before the base setup runs. In onViewCreated, it reads the ticket, sets which rows
 * are visible, and gives every clickable row one shared listener.
 */
package app.sheet2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.companion.SheetCompanion
import app.context.formatDateTimeShort
import extensions.viewBinding
import app.model.parcel.toLocalDateTime
import app.validity.TicketValidity
import app.ticket2.TicketWrapper
import app.ui.favorites.RowClickListener
import app.ui3.BaseActivity
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ClickableRow

class ChangeTicketBottomSheet : BaseActivity() {
    private val binding by viewBinding(ChangeTicketBinder.BINDER)
    @JvmField
    var ticketArgs: TicketWrapper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The controllers are added before super.onCreate, so they are already registered when the
        // base class's onCreate runs.
        addController(OfflineSnackbarController(this))
        addController(PasswordErrorController(this, dataStoreManager, traceId))
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bundle under this key replaces any ticketArgs assigned beforehand. Without one, a
        // ticketArgs set earlier is used, and if there is none it fails fast.
        arguments?.getBundle("g9.C")?.let {
            ticketArgs = TicketWrapper(it)
        }
        val ticketWrapper = ticketArgs ?: throw IllegalStateException("No ticket passed to ChangeZonesBottomFragment")
        if (ticketWrapper.isBuyable) {
            binding.root.visibility = View.VISIBLE
            context?.let {
                // The subtitle date is durationMillis as a local date-time plus one day, shown
                // without the time. It is only set while the fragment has a context.
                binding.root.subLabelText = getString(R.string.ticket_action_choices_extend_ticket_subtitle_multiple_days, formatDateTimeShort(ticketWrapper.durationMillis.toLocalDateTime().plusDays(1), it, includeTime = false))
            }
        }
        // The change row needs all three conditions: the ticket is valid at the current moment,
        // its price is not discounted, and its template is changeable.
        if (ticketWrapper.getStatusAt(System.currentTimeMillis()) == TicketValidity.VALID && !ticketWrapper.priceInfo.discounted) {
            if (ticketWrapper.productTemplate.changeable) {
                binding.row.visibility = View.VISIBLE
            }
        }
        // One listener created with code 5 is shared by all rows. Only direct ClickableRow
        // children get it, and nested ones are not reached.
        val rowClickListener = RowClickListener(this, 5)
        val rootView = view as ViewGroup
        for (i in 0 until rootView.childCount) {
            (rootView.getChildAt(i) as? ClickableRow)?.setOnClickListener(rowClickListener)
        }
    }

    companion object {
        @JvmField
        val COMPANION = SheetCompanion(18)
        @JvmField
        val TAG: String = ChangeTicketBottomSheet::class.java.name
    }
}
