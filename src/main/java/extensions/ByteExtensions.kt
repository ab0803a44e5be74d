package extensions

/** Lower-case hexadecimal, two digits per byte. */
fun ByteArray.toHex(): String {
    val hex = StringBuilder(size * 2)
    for (b in this) {
        val v = b.toInt() and 0xff
        hex.append(Character.forDigit(v ushr 4, 16)).append(Character.forDigit(v and 0xf, 16))
    }
    return hex.toString()
}
