package platform

import android.view.View

/** Computes the matrix that maps a [View]'s local coordinates to its window's. */
interface MatrixToWindowCalculator {
    /** Sets [point], a 4×4 matrix of 16 floats, to the transform from [view] to its window. */
    fun transformPoints(view: View, point: FloatArray)
}
