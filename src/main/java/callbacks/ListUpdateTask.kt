package callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import no.calvadex.mobile.exception.ErrorTextException

/**
 * A step run once a list screen has redrawn (an UpdateListRequest's callback) or once a phone
 * number was refused; [kind] picks it, and [first] and [second] are what that kind works on:
 * - 11: the suggestions [second] were hidden from the purchase list [first]; the picking's action
 *   mode closes, since its picked rows are gone.
 * - 12: the purchase list [first] left picking in [second]; the bottom bar that picking hid
 *   (startCABSuggestions) shows again.
 * - 15: the phone number of the restore screen was refused: the screen's error state [second]
 *   gets the message that the number is not valid, as the registration screen's refusal does
 *   (Ab.f_2 kind 9).
 */
class ListUpdateTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            11 -> (first as ListPurchasesFragment).pickPurchasesHandler.mActionMode?.finish()
            12 -> ((second as FragmentActivity) as? MainActivity)?.updateBottomBarVisibility(true)
            15 -> {
                val context = first as Context
                val message = context.getString(R.string.phone_number_not_valid)
                (second as MutableState<Any?>).value = ErrorTextException(TextAndMessage("", message), false)
            }
            else -> throw IllegalStateException("Unknown list update $kind")
        }
    }
}
