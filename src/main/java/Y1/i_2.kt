package Y1

import java.util.Objects

/** The null check the compiled code runs on a value before using it ([Objects.requireNonNull]). */
object i_2 {
    @JvmStatic
    fun t(value: Any?): Any? = Objects.requireNonNull(value)
}
