package app.choice

import app.ui5.OfflinePanelHost
import app.ui5.OptionSelectionListener
import kotlin.jvm.internal.Ref
import no.calvadex.mobile.activity.fragment.PaymentNotificationSettingsFragment
import no.calvadex.mobile.activity.fragment.TicketNotificationSettingsFragment
import notification.options.NotificationOption

/**
 * The listener of one notification-settings row (an [OfflinePanelHost]): a change of its switch
 * or of its picked duration becomes the option's new selected value (null when switched off, the
 * option's default when switched on), which its screen then posts. The screen keeps the posted
 * list and the changed row's id, so a retry can post them again. One constructor per screen: the
 * ticket screen posts its whole option list, the payment screen its one option.
 */
class SwitchChoiceListener : OptionSelectionListener {
    private val option: NotificationOption
    private val row: OfflinePanelHost
    private val ticketScreen: TicketNotificationSettingsFragment?
    private val paymentScreen: PaymentNotificationSettingsFragment?
    private val allOptions: List<NotificationOption>

    /** The option as last changed, since the row is not rebuilt between changes (ticket screen). */
    private val current: Ref.ObjectRef<NotificationOption>?

    /** Whether the switch was last turned on (payment screen). */
    private val switchedOn: Ref.BooleanRef?

    constructor(
        current: Ref.ObjectRef<NotificationOption>,
        option: NotificationOption,
        fragment: TicketNotificationSettingsFragment,
        row: OfflinePanelHost,
        options: List<NotificationOption>,
    ) {
        this.current = current
        this.switchedOn = null
        this.option = option
        this.ticketScreen = fragment
        this.paymentScreen = null
        this.row = row
        this.allOptions = options
    }

    constructor(
        switchedOn: Ref.BooleanRef,
        option: NotificationOption,
        fragment: PaymentNotificationSettingsFragment,
        row: OfflinePanelHost,
    ) {
        this.current = null
        this.switchedOn = switchedOn
        this.option = option
        this.ticketScreen = null
        this.paymentScreen = fragment
        this.row = row
        this.allOptions = listOf(option)
    }

    override fun onSwitchChanged(isChecked: Boolean) {
        switchedOn?.element = isChecked
        val base = current?.element ?: option
        // The duration rows show while the switch is on, the posted duration picked.
        row.showOptions(isChecked, base.defaultValue, this)
        post(base.withSelected(if (isChecked) base.defaultValue else null))
    }

    override fun onOptionSelected(value: Int) {
        post((current?.element ?: option).withSelected(value))
    }

    private fun post(changed: NotificationOption) {
        current?.element = changed
        // The changed option takes its own place in the list; the others are sent as they are.
        val options = allOptions.map { if (it.id == changed.id) changed else it }
        ticketScreen?.let {
            it.options = options
            it.changingSwitchId = row.id
            it.postNotificationSettings(options, row)
        }
        paymentScreen?.let {
            it.options = options
            it.changingSwitchId = row.id
            it.postNotificationSettings(options, row)
        }
    }
}
