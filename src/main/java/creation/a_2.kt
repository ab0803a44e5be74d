package creation

/** Holds [b], the creation extras that contain nothing. */
object a_2 {
    @JvmField
    val b: c_2 = object : c_2() {
        override fun a(key: b_2): Any? = null
    }
}
