package l0

/** How a shape is drawn: filled or stroked. */
typealias e_2 = androidx.compose.ui.graphics.drawscope.DrawStyle
