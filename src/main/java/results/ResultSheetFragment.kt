package results

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.calvadex.mobile.restful.TraceId
import resultmodel.ResultItem

/**
 * The sheet of search results. A result the app shows itself is opened by the screen under the
 * sheet ([navigationTarget], the host activity where it is a [Navigator]); the sheet then closes.
 */
open class ResultSheetFragment : BottomSheetDialogFragment() {

    /** What opens a result in the app. */
    fun interface Navigator {
        fun openResult(result: ResultItem)
    }

    /** The id the sheet's requests and tracking are logged under. */
    val traceId = TraceId("kkdroid-" + System.nanoTime())

    /** The sheet's behaviour, null until its dialog holds the sheet frame. */
    fun bottomSheetBehavior(): BottomSheetBehavior<*>? =
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { BottomSheetBehavior.from(it) }

    /** The screen that opens results: the host activity, where it is a [Navigator]. */
    fun navigationTarget(): Navigator? = activity as? Navigator

    /** Opens [result] with [target] and closes the sheet; without a target nothing opens. */
    fun openResult(target: Navigator?, result: ResultItem) {
        target ?: return
        target.openResult(result)
        dismissAllowingStateLoss()
    }
}
