/*
 * Dispatches on caseIndex to one of seven unrelated handlers, each casting receiver, second and
 * third to the types its branch needs, so the creator must pass matching values or the casts fail.
 * The branches cover focus-driven autofill, text-field sync, entry resolution, phone-number
 * submission, first-ticket loading, permission dismissal and a graphics-layer transform. Every
 * branch returns Unit except case 2, which returns the result of EntryResolver.resolve.
 */
package app.compose

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.input.TextFieldValue
import app.context.AppHelpers
import app.context.BiometricSupport
import app.context.UiUtils
import app.data.EntryResolver
import app.model.parcel.PermissionError
import app.ui3.LocationController
import callbacks.ListUpdateTask
import app.ui2.AppLog
import entries.Entry
import entries.Node
import kotlin.jvm.internal.Ref
import no.calvadex.mobile.activity.fragment.RestoreFromPhoneNumberFragment
import no.calvadex.mobile.activity.fragment.RestorePhoneNumberAction
import no.calvadex.mobile.activity.fragment.TicketRedrawAction
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import app.ticket2.ValidatedTicket as Ticket

@OptIn(ExperimentalComposeUiApi::class)
class MultiActionLambda : (Any?) -> Any? {
    val caseIndex: Int
    val receiver: Any?
    val second: Any?
    val third: Any?

    constructor(receiver: Any?, second: Any?, third: MutableState<*>, caseIndex: Int) {
        // This overload is chosen over the other constructor whenever the third argument is
        // statically a MutableState, because its signature is more specific.
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.second = second
        this.third = third
    }

    // Takes the third value before the second one.
    constructor(receiver: Any?, third: Any?, second: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.third = third
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        // Stores hasFocus, which is also true when a child holds focus, but requests autofill only
        // when isFocused is true for this node itself. Any other focus state cancels the node's
        // request, and a null receiver skips autofill entirely.
        0 -> {
            val focusState = p1 as FocusState
            (third as MutableState<Boolean>).value = focusState.hasFocus
            val autofill = receiver as Autofill?
            if (autofill != null) {
                val autofillNode = second as AutofillNode
                if (focusState.isFocused) {
                    autofill.requestAutofillForNode(autofillNode)
                } else {
                    autofill.cancelAutofillForNode(autofillNode)
                }
            }
            Unit
        }
        // Stores the whole TextFieldValue but calls the String callback only when the text differs
        // from receiver, so selection-only changes stay silent. Example: receiver "ab" with a new
        // value "ab" and a moved cursor gives no call, while "abc" calls back with "abc".
        1 -> {
            val v = p1 as TextFieldValue
            (third as MutableState<TextFieldValue>).value = v
            val annotatedString = v.annotatedString
            if ((receiver as String?) != annotatedString.text) {
                (second as (String) -> Unit).invoke(annotatedString.text)
            }
            Unit
        }
        2 -> {
            EntryResolver.resolve(receiver as EntryResolver, p1 as Entry, third as Node, second as Node)
        }
        3 -> {
            val phoneNumberString = p1 as String
            val fragment = receiver as RestoreFromPhoneNumberFragment
            val vm = fragment.phoneNumberViewModel
            val countryCode = vm.countryCode?.countryCodeNumber
            val phoneNumber = countryCode?.let { UiUtils.parsePhoneNumber(it.toInt(), phoneNumberString) }
            // Submission runs even when phoneNumber is null, so the view model receives null
            // whenever no country code is set.
            fragment.phoneNumberViewModel.submitPhoneNumber(
                phoneNumber,
                { RestorePhoneNumberAction(fragment, 0).invoke() },
                ListUpdateTask(15, this.second as Context, this.third as MutableState<*>)
            )
            Unit
        }
        4 -> {
            val list = p1 as List<*>
            // Only the head of the list counts. An empty list and a null first element both take
            // the not-found branch, which logs and navigates up.
            val ticket = list.firstOrNull() as Ticket?
            val fragment = receiver as ViewTicketFragment
            if (ticket != null) {
                fragment.setTicket(ticket)
                // Only the first loaded ticket is handed to the callback.
                val onlyOnce = third as Ref.BooleanRef
                // The BooleanRef is shared with whoever built this lambda, so clearing it sends
                // every later load to the redraw branch instead of the callback.
                if (onlyOnce.element) {
                    onlyOnce.element = false
                    (second as (Ticket) -> Unit).invoke(ticket)
                } else {
                    val contentGrp = fragment.binding.contentGrp
                    BiometricSupport.doOnLayout(
                        contentGrp,
                        TicketRedrawAction(fragment, ticket, 0)
                    )
                }
            } else {
                AppLog.logError("ViewTicketFragment", "Ticket not found!")
                fragment.doNavigateUp()
            }
            Unit
        }
        // The panel is hidden in every outcome; the preference is written only for a
        // never-ask-again request.
        5 -> {
            val controller = receiver as LocationController
            controller.hideNotificationPanel()
            val err = (third as PermissionError).permissionRequest
            if (err.neverAskAgain) {
                val activity = second as Activity
                // Example: key "gps" stores true under "LocationProvider.NeverAskAgain.gps" in the
                // preferences file named after the package plus "_preferences"; mode 0 is
                // MODE_PRIVATE.
                AppHelpers.putBoolean2(
                    activity.getSharedPreferences("${activity.packageName}_preferences", 0),
                    "LocationProvider.NeverAskAgain." + err.key,
                    true
                )
            }
            Unit
        }
        else -> {
            // A null State falls back to opaque, unscaled and centred, and third drives both scale
            // axes so scaling stays uniform. Example: receiver 0.5 and third 0.8 give alpha 0.5
            // and scale 0.8 on x and y.
            val n = p1 as GraphicsLayerScope
            n.alpha = (receiver as State<Float>?)?.value ?: 1.0f
            n.scaleX = (third as State<Float>?)?.value ?: 1.0f
            n.scaleY = (third as State<Float>?)?.value ?: 1.0f
            n.transformOrigin = (second as State<TransformOrigin>?)?.value ?: TransformOrigin.Center
            Unit
        }
    }
}
