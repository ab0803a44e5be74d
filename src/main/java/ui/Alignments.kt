package ui

import androidx.compose.ui.Alignment

/** The child alignments a Compose Row and Column take when none is given. */
object Alignments {
    /** A row's children sit at its top ([Alignment.Top]). */
    @JvmField
    val rowAlignment: Alignment.Vertical = Alignment.Top

    /** A column's children sit at its start ([Alignment.Start]). */
    @JvmField
    val columnAlignment: Alignment.Horizontal = Alignment.Start
}
