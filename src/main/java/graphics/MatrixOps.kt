package graphics

import androidx.compose.ui.graphics.Matrix

/** In-place operations on a 4×4 matrix held as 16 floats, row by row, as Compose's [Matrix] holds it. */
object MatrixOps {
    /** Makes [values] the identity matrix. */
    @JvmStatic
    fun reset(values: FloatArray) {
        Matrix(values).reset()
    }

    /** Applies a translation by ([x], [y]) to [values]. */
    @JvmStatic
    fun translate(values: FloatArray, x: Float, y: Float) {
        Matrix(values).translate(x, y)
    }
}
