/*
 * Gives dialogs one button and list listener type that picks its action by an integer kind. Kinds
 * 0, 1 and 2 have their own branch, and any other value goes to the Vipps-inactive handler of
 * PickNewPaymentFragment. Each branch casts target and payload to the types that kind expects and
 * uses which, the index the dialog reports, where the action depends on the chosen row.
 */
package app.payment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Toast
import app.dialog.SelectionDialogFragment
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.reise.settings.myplaces.editmyplace.EditMyPlaceActivity
import payment2.PaymentMethod
import payment2.GooglePayMethod as VippsPaymentMethod
import ticketmachine.model.DistanceProfile
import routecard.RouteCardController

class DialogClickDispatcher(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val sheet = target as PickNewPaymentBottomSheet
                val method = payload as PaymentMethod
                val context = sheet.context
                // The branch does nothing unless the sheet is still attached to a context and the
                // method is a VippsPaymentMethod, and it never dismisses the dialog itself.
                if (context != null && method is VippsPaymentMethod) {
                    // Opens the Vipps app's store page
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://details?id=no.dnb.vipps")
                    )
                    intent.addFlags(1073741824)
                    // Starting a market: URI can throw when no installed app handles it, so the
                    // failure shows a toast instead of crashing.
                    try {
                        sheet.startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(context, 2131952106, 1).show()
                    }
                }
            }

            1 -> {
                val profiles = target as ArrayList<*>
                val fragment = payload as SelectionDialogFragment
                // which indexes straight into the profile list, so tapping the third row gives
                // which = 2 and selects profiles[2].
                val profile = profiles[which] as DistanceProfile?
                val holder = fragment.listener
                if (holder != null) {
                    RouteCardController.selectProfile(holder.controller as RouteCardController, profile!!)
                }
                // The dialog is dismissed even when no listener is set, in which case no profile
                // is applied.
                dialog.dismiss()
            }

            2 -> EditMyPlaceActivity.addPlaceAfterDialog(
                target as EditMyPlaceActivity,
                payload as EditText,
                dialog,
                which
            )

            else -> PickNewPaymentFragment.onVippsInactive(
                target as PickNewPaymentFragment,
                payload as PaymentMethod,
                dialog,
                which
            )
        }
    }
}
