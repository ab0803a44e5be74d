package layout

import androidx.compose.foundation.layout.Arrangement

/** The arrangements a Compose Row and Column take when none is given. */
object Arrangements {
    /** A row packs its children at its start ([Arrangement.Start]). */
    @JvmField
    val rowArrangement: Arrangement.Horizontal = Arrangement.Start

    /** A column packs its children at its top ([Arrangement.Top]). */
    @JvmField
    val columnArrangement: Arrangement.Vertical = Arrangement.Top
}
