package app.purchase

import android.widget.ImageView
import android.widget.TextView
import app.binding.NewPurchaseBottomSheetFragmentBinding
import no.calvadex.mobile.view.SameHeightLinearLayout

// The purchase sheet's views under the names the product-list sheet (ItemListBottomSheet) gives them.

/** The sheet's title line. */
internal val NewPurchaseBottomSheetFragmentBinding.Header: TextView
    get() = title

/** The column the product rows are added to, under the header. */
internal val NewPurchaseBottomSheetFragmentBinding.ElementContainer: SameHeightLinearLayout
    get() = legalContent

/** The header picture of the listed products. */
internal val NewPurchaseBottomSheetFragmentBinding.ProfileImage: ImageView
    get() = image
