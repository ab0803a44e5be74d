package z0

/** Compose's state of a subcompose layout, whose children it can force to recompose. */
typealias X_2 = androidx.compose.ui.layout.SubcomposeLayoutState
