package rows

import android.view.View
import androidx.annotation.DrawableRes
import no.calvadex.mobile.R

/**
 * Where a row sits in a group of rows drawn as one card: alone, first, in between or last. The
 * place picks the row's background (rounded at the group's outer corners only) and whether a
 * separator line follows it; only a row with another row below it has one.
 *
 * The order is the one of the views' integer placement attribute (0 is a row standing alone).
 */
enum class RowPlacement(
    @DrawableRes @JvmField val background: Int,
    @DrawableRes @JvmField val selectedBackground: Int,
    @JvmField val separatorVisibility: Int
) {
    SINGLE(R.drawable.row_background_single, R.drawable.row_background_single_selected, View.GONE),
    TOP(R.drawable.row_background_top, R.drawable.row_background_top_selected, View.VISIBLE),
    CENTER(R.drawable.row_background_center, R.drawable.row_background_center_selected, View.VISIBLE),
    BOTTOM(R.drawable.row_background_bottom, R.drawable.row_background_bottom_selected, View.GONE);

    @get:DrawableRes
    val backgroundResId: Int
        get() = background

    val visibilityFlag: Int
        get() = separatorVisibility

    /** [background], under the name the favourites list reads it by. */
    @get:DrawableRes
    val backgroundRes: Int
        get() = background

    /** [separatorVisibility], under the name the favourites list reads it by. */
    val visibility: Int
        get() = separatorVisibility

    companion object {
        /** The place of the row at [index] in [list]: a one-row list is SINGLE whatever the index. */
        @JvmStatic
        fun positionInList(index: Int, list: List<*>): RowPlacement =
            if (list.size == 1) SINGLE
            else if (index == 0) TOP
            else if (index == list.size - 1) BOTTOM
            else CENTER

        /**
         * The place of a row of kind [item] between rows of kinds [before] and [after] (null at
         * the list's ends): rows of the same kind form one group.
         */
        @JvmStatic
        fun positionOfItem(before: Any?, item: Any?, after: Any?): RowPlacement =
            if (item == before && item == after) CENTER
            else if (item != before && item == after) TOP
            else if (item == before && item != after) BOTTOM
            else SINGLE
    }
}
