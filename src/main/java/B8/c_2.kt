package B8

import android.view.ViewTreeObserver
import app.purchase.PurchaseBottomSheet

/**
 * A one-time layout step of a purchase sheet ([kind] 1): once the sheet's header has been laid
 * out again (after the info card above it was hidden), the collapsed sheet is made as tall as the
 * header, so the header stays in view.
 */
class c_2(private val sheet: PurchaseBottomSheet, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val header = sheet.g().d
        header.viewTreeObserver.removeOnGlobalLayoutListener(this)
        sheet.bottomSheetBehavior?.peekHeight = header.height
    }
}
