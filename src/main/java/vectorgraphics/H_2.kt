package vectorgraphics

/** Compose's painter of an image vector (its invalidation counter is read by the dispatcher). */
typealias H_2 = androidx.compose.ui.graphics.vector.VectorPainter
