/*
 * Routes clicks from many views through one View.OnClickListener type: each instance holds a
 * target object and an int id, and onClick picks a branch by id, casts target to that branch's
 * type and calls into it. Most branches forward to a method of the target, or to a handler that
 * takes the target and the clicked view. A few do the work here, such as dismissing a payment
 * sheet, opening a web page, resetting travel filters or choosing the password step before a
 * payment goes ahead. Nothing is kept between clicks, so each call depends only on target, id and
 * the clicked view.
 */
package app.payment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.context.ContextExtensions
import app.context.FragmentStateChecker
import app.context.IntChecks
import app.context.KeyboardUtils
import app.dialog.EmailInputDialogFragment
import app.dialog.PasswordDialogFragment
import app.dialog.TextInputDialogFragment
import app.notification2.PaymentFragment
import app.overlay.OverlayController
import app.ui5.PanelSize
import app.purchase.EmptyPurchase
import app.purchase.TicketSheet
import app.travel.adapter.ResultsAdapterDelegate
import app.adapter.SearchItemDelegate
import app.travel.adapters.ButtonViewHolder
import app.travel.filter.TravelFilterFragment
import app.ui3.FragmentController
import app.ui3.OfflineSnackbarController
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.ChangeZonesFragment
import no.calvadex.mobile.activity.fragment.EnterPickupCodeFragment
import no.calvadex.mobile.activity.fragment.ListRealtimeFragment
import no.calvadex.mobile.activity.fragment.NewPasswordFragment
import no.calvadex.mobile.activity.fragment.NewPasswordMode
import no.calvadex.mobile.activity.fragment.PickLocationFragment
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.activity.fragment.RestoreFromInstanceNameFragment
import no.calvadex.mobile.activity.fragment.SettingsFragment
import no.calvadex.mobile.activity.fragment.TicketMachineFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragment
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.PurchaseDetailsView
import no.calvadex.mobile.view.module.TicketSummaryPanel
import no.calvadex.mobile.activity.fragment.NewPasswordIntentFactory

/**
 * target and id are fixed when the listener is built; because every branch casts target without a
 * check, a listener made with an id and a target of another type fails with ClassCastException
 * only when the view is clicked, not when the listener is set.
 */
class ClickHandler(val target: Any, val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                val sheet = target as PickPaymentBottomSheet
                // The host activity must implement PaymentBottomFragmentListener; when the sheet
                // is detached, activity is null, the safe cast also gives null, and the click
                // throws IllegalStateException.
                val listener = sheet.activity as? PaymentBottomFragmentListener
                    ?: throw IllegalStateException("Activity must implement PaymentBottomFragmentListener")
                listener.onPaymentBottomFragmentEvent(DismissEvent.instance)
                // The sheet is dismissed after the event is sent, and allowing state loss lets the
                // dismiss go through even when the activity has already saved its state.
                sheet.dismissAllowingStateLoss()
            }
            // Reports an empty purchase to the sheet's purchase listener as the picked one, then
            // closes the sheet the same way as branch 0.
            1 -> (target as TicketSheet).run { purchaseListener().onPickedNewPurchase(EmptyPurchase.INSTANCE); dismissAllowingStateLoss() }
            // environment holds a function; the click only invokes it.
            2 -> (target as ResultsAdapterDelegate).environment.invoke()
            3 -> (target as EmailInputDialogFragment).submit()
            4 -> (target as PasswordDialogFragment).submit()
            5 -> (target as TextInputDialogFragment).submitInput()
            6 -> {
                val holder = target as ButtonViewHolder
                // The page address is read from string resources, so it follows the current
                // resource configuration.
                val url = holder.context.getString(R.string.studbank_url)
                val context = holder.context
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(url))
                    // Needed because the holder's context need not be an Activity, and starting an
                    // activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // When no app can view the URL, the error is only printed and the click does
                    // nothing.
                    e.printStackTrace()
                }
            }
            // The date picker's header toggle between calendar and text input: its own click
            // handler switches the mode, the toggle's icon and the confirm button.
            7 -> (target as com.google.android.material.datepicker.MaterialDatePicker<*>).requireView()
                .findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
            // Branches 8 to 22 hand the cast target and the clicked view to a handler; the view is
            // passed on unchanged.
            8 -> MainActivity.onNewTicketButtonClick(target as MainActivity, view)
            9 -> (target as OverlayController).overlay.hide()
            10 -> ChangeZonesFragment.onNextButtonClick(target as ChangeZonesFragment, view)
            11 -> EnterPickupCodeFragment.onNextButtonClick(target as EnterPickupCodeFragment, view)
            12 -> ListRealtimeFragment.onPickLocationClick(target as ListRealtimeFragment, view)
            13 -> NewPasswordFragment.onSubmitClicked(target as NewPasswordFragment, view)
            14 -> PickLocationFragment.onUpIconClicked(target as PickLocationFragment, view)
            // Here the target is the button itself, not a fragment.
            15 -> PickNewPaymentFragment.forwardToggleSwitch(target as ElementButton, view)
            16 -> RenewTicketFragment.openNotificationSettings(target as RenewTicketFragment, view)
            17 -> RestoreFromInstanceNameFragment.onManualItemClick(target as RestoreFromInstanceNameFragment, view)
            18 -> SettingsFragment.showInstanceNameQrCode(target as SettingsFragment, view)
            19 -> TicketMachineFragment.onNextClicked(target as TicketMachineFragment, view)
            20 -> ViewTicketFragment.onTicketViewClicked(target as ViewTicketFragment, view)
            21 -> ValraFenFragment.onFilterButtonClick(target as ValraFenFragment, view)
            22 -> TravelResultsFragment.onFilterClick(target as TravelResultsFragment, view)
            // Resets the filter screen's controls in place; the sliders take progress positions on
            // their own scales, so 17, 0 and 1 are slider positions, not distances, counts or
            // speeds.
            23 -> (target as TravelFilterFragment).run {
                // Restore the default filter values
                binding.walkDistanceSlider.setProgress(17)
                binding.accessibleSwitch.setSwitch(true)
                binding.realtimeSwitch.setSwitch(true)
                binding.transferSlider.setProgress(0)
                binding.walkSpeedSlider.setProgress(1)
                // Each transport mode view is checked or unchecked from its own type's
                // enabledInSearchByDefault, so the reset follows each type's default rather than a
                // fixed list.
                transportModeViews().map { (type: TransportationType, modeView: TransportModeCheckableView) ->
                    modeView.setChecked(type.enabledInSearchByDefault)
                }
            }
            24 -> {
                val controller: FragmentController = target as OfflineSnackbarController
                // activity!! throws if the snackbar's fragment is no longer attached when its
                // action is tapped.
                val activity = controller.mFragment.activity!!
                ContextExtensions.openInternetSettings(activity)
            }
            25 -> {
                val controller = target as PaymentFragment
                val fragment = controller.mFragment
                // The click is ignored unless the fragment is active and still has a context.
                if (FragmentStateChecker.isActive(fragment)) {
                    val context = fragment.context
                    if (context != null) {
                        // Without a stored password the user is first sent to create one, launched
                        // under request code 2008.
                        if (!IntChecks.hasPassword(context)) {
                            controller.launchForResult(
                                NewPasswordIntentFactory.createIntent(context, NewPasswordMode.NEW_PASSWORD_SECONDARY),
                                2008,
                            )
                        } else {
                            val activity = fragment.activity!!
                            // With a password stored, canSkipPassword decides whether the payment
                            // proceeds at once or the password is asked for first.
                            if (IntChecks.canSkipPassword(activity)) {
                                controller.callback.proceed()
                            } else {
                                controller.requestPassword()
                            }
                        }
                    }
                }
            }
            // Focus is taken before the panel grows to full size, and the keyboard is then hidden
            // for the panel.
            26 -> (target as CardNotificationPanel).run { requestFocus(); setSize(PanelSize.FULL); KeyboardUtils.hideKeyboard(this) }
            // onClickAction is optional; when it is null the click does nothing.
            27 -> (target as PurchaseDetailsView).onClickAction?.invoke()
            // The scanner callback is optional and receives the clicked view. Any id above 28 or
            // below 0 falls to the final branch, which needs a SearchItemDelegate target and calls
            // its flow function with null.
            28 -> (target as TicketSummaryPanel).purchaserScannerCallbackFunction?.onClick(view)
            else -> (target as SearchItemDelegate).viewGestureEventFlow.invoke(null)
        }
    }
}
