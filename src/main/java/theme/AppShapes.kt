package theme

import androidx.compose.material3.Shapes

/** The app's Material 3 shapes, as its themed surfaces hand them to MaterialTheme: the library's corner sizes. */
val AppShapes: Shapes = Shapes()

/** The app's shapes, as the compiled-form placeholders read them off [AppShapes]. */
val Shapes.shapes: Shapes
    get() = this
