package w1

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.RequiresApi

/** The typed bundle lookup of API 33 and later, as the compiled code calls it ([a]). */
@RequiresApi(33)
object d_2 {
    /** `bundle.getParcelable(key, type)`: the value under [key] if it is of [type], else null. */
    @JvmStatic
    fun a(bundle: Bundle, key: String, type: Class<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        return bundle.getParcelable(key, type as Class<Parcelable>)
    }
}
