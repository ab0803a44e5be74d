package K5

/** A barcode's modules as a two-dimensional bit matrix. */
typealias b_2 = com.google.zxing.common.BitMatrix
