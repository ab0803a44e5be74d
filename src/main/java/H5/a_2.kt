package H5

/** The hints a barcode writer takes (character set, margin...). */
typealias a_2 = com.google.zxing.EncodeHintType
