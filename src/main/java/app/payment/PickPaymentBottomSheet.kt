/*
 * Shows a bottom sheet of the saved payment options passed in its arguments, sorted and drawn as a
 * column of ElementButton rows, with a button to add a new payment method. Tapping a row goes
 * through a ClickDispatcher that holds that row's option. Tapping the add button goes through
 * ClickHandler branch 0, which sends a dismiss event to the host activity and closes the sheet, so
 * the host activity must implement PaymentBottomFragmentListener. The password-error and offline
 * page controllers are registered in onCreate and are not kept in fields.
 */
package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.context.FragmentStateChecker
import rows.RowPlacement
import app.model.parcel.PaymentReference as PaymentOption
import androidx.core.content.ContextCompat as ColorResources
import app.theme.AppTheme
import app.ui3.FragmentErrorStateHandler
import app.ui3.PasswordErrorController
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton

class PickPaymentBottomSheet : PaymentBottomSheet() {
    /** A saved payment option was tapped: it goes to the host as the picked one, and the sheet closes. */
    fun selectPayment(payment: PaymentOption) {
        // Goes through the base sheet's dispatchPaymentEvent, as a newly saved option does in
        // PickNewPaymentBottomSheet.
        dispatchPaymentEvent(payment)
    }

    /**
     * Bound with PickPaymentBinder, which throws if the layout lacks a required view.
     */
    private val binding by FragmentStateChecker.viewBinding(this, PickPaymentBinder)

    private val options by lazy {
        // The list is stored under PaymentOption's class name; a missing list throws on first read
        // because of the !!.
        requireArguments().getParcelableArrayList<PaymentOption>(PaymentOption::class.java.name)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        addController(PasswordErrorController(this, dataStoreManager, traceId))
        addController(FragmentErrorStateHandler(this, R.id.offline_page))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pick_payment_bottom_fragment, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentTheme = AppTheme.current()
        bindIconAndText(view, R.string.add_new_payment_method, currentTheme?.headerColor)

        with(binding) {
            // ClickHandler id 0 runs the branch that sends DismissEvent to the host activity and
            // then dismisses this sheet.
            newPayment.setOnClickListener(ClickHandler(this@PickPaymentBottomSheet, 0))
            context?.let { context ->
                paymentsContainer.removeAllViews()
                // Rows follow the order PaymentOptionComparator(0) gives; sortedWith returns a new
                // list, so the argument list keeps its own order.
                options.sortedWith(PaymentOptionComparator(0)).forEachIndexed { index, option ->
                    val container: ViewGroup = paymentsContainer
                    val button = ElementButton(context).apply {
                        setLabel(option.getLabel(context))
                        setSubLabel(option.getSubLabel(context))
                        setLeftLargeColouredIcon(ColorResources.getDrawable(context, option.getIconRes()))
                        // The first row is placed as TOP and every later one as CENTER, so three
                        // options give TOP, CENTER, CENTER.
                        if (index == 0) {
                            applyRowPlacement(RowPlacement.TOP)
                        } else {
                            applyRowPlacement(RowPlacement.CENTER)
                        }
                        // Each row's dispatcher carries its own option, so a tap reports the row
                        // that was pressed.
                        setOnClickListener(ClickDispatcher(1, this@PickPaymentBottomSheet, option))
                    }
                    container.addView(button)
                }
            }
        }
    }
}
