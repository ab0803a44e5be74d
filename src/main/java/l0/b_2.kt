package l0

/** A draw scope that draws on a given canvas: Compose's canvas draw scope. */
typealias b_2 = androidx.compose.ui.graphics.drawscope.CanvasDrawScope
