package app.dialog

import com.google.zxing.common.BitMatrix

// The code dialog reads the matrix under its compiled-form member names.

/** The matrix's width in modules. */
internal val BitMatrix.b: Int
    get() = width

/** The matrix's height in modules. */
internal val BitMatrix.e: Int
    get() = height

/** Whether the module at column [x], row [y] is set (dark). */
internal fun BitMatrix.a(x: Int, y: Int): Boolean = get(x, y)
